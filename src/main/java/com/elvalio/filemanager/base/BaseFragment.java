package com.elvalio.filemanager.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.core.data.model.StorageAccessHandler;
import com.elvalio.filemanager.main.storage.saf.StorageHelper;

public abstract class BaseFragment extends Fragment implements StorageAccessHandler {

    Unbinder unbinder;
    private boolean viewCreated = false;
    private boolean visibleToUser = false;
    private boolean pageLoaded = false;

    protected Context context;

    public BaseFragment() {
        context = ServiceRegistry.getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        viewCreated = true;
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadDataIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        loadDataIfReady();
    }

    // loads data once, after the view exists and the page is visible
    private void loadDataIfReady() {
        if (pageLoaded) {
            return;
        }
        if (viewCreated && visibleToUser) {
            loadData();
            pageLoaded = true;
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected abstract void loadData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        viewCreated = false;
        pageLoaded = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean handleBackPressed() {
        return StorageHelper.checkAccess(this);
    }

}

package com.elvalio.filemanager.main.classify;

import android.os.Environment;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.base.BaseFragment;
import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.core.file.intf.CategoryView;
import com.elvalio.filemanager.core.file.model.CleanDataManager;
import com.elvalio.filemanager.core.file.model.FileItem;
import com.elvalio.filemanager.files.StorageUtils;
import com.elvalio.filemanager.main.classify.adapter.CategoryAdapter;
import com.elvalio.filemanager.main.classify.adapter.ClassifyAdapter;
import com.elvalio.filemanager.main.classify.bean.CategorySection;
import com.elvalio.filemanager.main.classify.bean.StorageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import obnerel.li.api.Dispatcher;
import obnerel.li.api.TaskCallback;

/** Classify tab: file kinds with counts and sizes, storage summary, recent files by time range. */
public class ClassifyFragment extends BaseFragment implements CategoryView<CategorySection> {
    private ClassifyAdapter adapter;
    private CleanDataManager dataManager;
    private List<CategoryAdapter.Entry> entries = new ArrayList<>();
    private List<CategorySection> sections = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify;
    }

    @Override
    protected void initViews(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_classify);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ClassifyAdapter(getActivity(), recyclerView, getActivity().findViewById(R.id.viewpager));
        recyclerView.setAdapter(adapter);
        dataManager = (CleanDataManager) ServiceRegistry.getInstance().getComponent(CleanDataManager.class);
    }

    @Override
    protected void loadData() {
        dataManager.register(this);
        if (dataManager.getSections() != null) {
            sections = dataManager.getSections();
        }
        onRefresh();
        dataManager.refresh(3);
        dataManager.loadSections();
    }

    /** counts and sums each kind's cached list off the main thread */
    @Override
    public void onRefresh() {
        ((Dispatcher) ServiceRegistry.getInstance().getComponent(Dispatcher.class)).post(new TaskCallback() {
            List<CategoryAdapter.Entry> result = new ArrayList<>();

            @Override
            public void onRun() {
                for (int i = 0; i < CategoryActivity.TYPES.length; i++) {
                    List<FileItem> files = dataManager.getCachedList(CategoryActivity.TYPES[i]);
                    long size = 0;
                    if (files != null) {
                        for (FileItem file : new ArrayList<>(files)) {
                            size += file.getSize();
                        }
                    }
                    result.add(new CategoryAdapter.Entry(i, files == null ? 0 : files.size(), size));
                }
            }

            @Override
            public void onMessage(Message msg) {
            }

            @Override
            public void onComplete() {
                entries = result;
                showData();
            }
        });
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dataManager != null) {
            onRefresh();
        }
    }

    @Override
    public void onResult(List<CategorySection> list) {
        sections = list;
        showData();
    }

    private void showData() {
        if (getActivity() == null) {
            return;
        }
        List<StorageInfo> storages = new ArrayList<>();
        storages.add(storageInfo(getString(R.string.main_header_function_storage_default_title), Environment.getExternalStorageDirectory()));
        String sdCard = StorageUtils.getExternalStoragePath(getActivity());
        if (sdCard != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(new File(sdCard)))) {
            storages.add(storageInfo(getString(R.string.classify_sdcard), new File(sdCard)));
        }
        ArrayList<List> groups = new ArrayList<>();
        groups.add(entries);
        groups.add(storages);
        groups.add(new ArrayList<View>());
        groups.add(sections);
        adapter.setData(groups);
    }

    private StorageInfo storageInfo(String title, File root) {
        int percent = (int) Math.round(100 - StorageUtils.getFreePercent(root));
        return new StorageInfo(title, StorageUtils.getUsedSpace(root), StorageUtils.getAvailableSpace(root), percent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataManager != null) {
            dataManager.unregister(this);
        }
    }
}

// Stand-in for the Android Support Library (android.support.v4.app.Fragment): a fragment whose view its FragmentManager creates, attaches and destroys.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity activity;
    View view;
    int state;
    private boolean userVisibleHint = true;
    private FragmentManager childManager;

    void create(FragmentActivity activity, ViewGroup container) {
        this.activity = activity;
        state = 1;
        View v = onCreateView(LayoutInflater.from(activity), container, null);
        if (v != null) {
            view = v;
            if (container != null) container.addView(v);
            onViewCreated(v, null);
        }
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public View getView() {
        return view;
    }

    public final boolean isDetached() {
        return activity == null;
    }

    public final Resources getResources() {
        return activity.getResources();
    }

    public final String getString(int resId) {
        return activity.getString(resId);
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return userVisibleHint;
    }

    public final boolean isVisible() {
        return activity != null && view != null && view.getWindowToken() != null && view.getVisibility() == View.VISIBLE;
    }

    public final FragmentManager getChildFragmentManager() {
        if (childManager == null) childManager = new FragmentManager(activity);
        return childManager;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }
}

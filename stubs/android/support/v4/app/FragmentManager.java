// Stand-in for the Android Support Library (android.support.v4.app.FragmentManager): adds fragments to its activity at once and moves them along the activity's lifecycle.
package android.support.v4.app;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity activity;
    private final List<Fragment> fragments = new ArrayList<>();
    private int state;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void add(Fragment fragment, ViewGroup container) {
        fragments.add(fragment);
        fragment.create(activity, container);
        move(fragment);
    }

    void remove(Fragment fragment) {
        if (!fragments.remove(fragment)) return;
        fragment.onDestroyView();
        if (fragment.view != null && fragment.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
        }
        fragment.view = null;
        fragment.onDestroy();
        fragment.onDetach();
        fragment.activity = null;
    }

    void dispatch(int newState) {
        state = newState;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            if (newState < 0) remove(fragment);
            else move(fragment);
        }
    }

    private void move(Fragment fragment) {
        while (fragment.state < state) {
            fragment.state++;
            if (fragment.state == 2) fragment.onStart();
            else if (fragment.state == 3) fragment.onResume();
        }
        fragment.state = Math.min(fragment.state, state);
    }
}

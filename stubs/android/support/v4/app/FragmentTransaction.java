// Stand-in for the Android Support Library (android.support.v4.app.FragmentTransaction): collects adds and runs them on commit.
package android.support.v4.app;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return add(null, fragment);
    }

    FragmentTransaction add(ViewGroup container, Fragment fragment) {
        ops.add(() -> manager.add(fragment, container));
        return this;
    }

    public void commitAllowingStateLoss() {
        for (Runnable op : ops) op.run();
        ops.clear();
    }
}

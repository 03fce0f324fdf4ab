// Stand-in for the Android Support Library (android.support.v4.app.FragmentTransaction, obfuscated t): collects adds and runs them on commit.
package android.support.v4.app;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class t {
    private final FragmentManager manager;
    private final List<Runnable> ops = new ArrayList<>();

    t(FragmentManager manager) {
        this.manager = manager;
    }

    public t a(Fragment fragment, String tag) {
        return add(null, fragment);
    }

    t add(ViewGroup container, Fragment fragment) {
        ops.add(() -> manager.add(fragment, container));
        return this;
    }

    public void d() {
        for (Runnable op : ops) op.run();
        ops.clear();
    }
}

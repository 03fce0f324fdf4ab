// Stand-in for the Android Support Library (android.support.v4.app.FragmentPagerAdapter, obfuscated r): adds each page's fragment into the pager and gives the primary page the visible hint.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class r {
    private final FragmentManager manager;
    private Fragment primary;

    public r(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment a(int position);

    public abstract int b();

    public CharSequence c(int position) {
        return null;
    }

    public Fragment instantiateItem(ViewGroup container, int position) {
        Fragment fragment = a(position);
        fragment.setUserVisibleHint(false);
        manager.a().add(container, fragment).d();
        return fragment;
    }

    public void b(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == primary) return;
        if (primary != null) primary.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);
        primary = fragment;
    }
}

// Stand-in for the Android Support Library (android.support.v4.app.FragmentPagerAdapter): adds each page's fragment into the pager and gives the primary page the visible hint.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    private final FragmentManager manager;
    private Fragment primary;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public Fragment instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        fragment.setUserVisibleHint(false);
        manager.beginTransaction().add(container, fragment).commitAllowingStateLoss();
        return fragment;
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == primary) return;
        if (primary != null) primary.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);
        primary = fragment;
    }
}

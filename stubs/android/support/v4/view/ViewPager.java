// Stand-in for the Android Support Library (android.support.v4.view.ViewPager): holds every page of its adapter, shows the current one and tells its page listeners.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private Fragment[] pages;
    private int current;

    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float offset, int offsetPixels);

        void onPageSelected(int position);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        pages = new Fragment[adapter.getCount()];
        for (int i = 0; i < pages.length; i++) pages[i] = adapter.instantiateItem(this, i);
        post(this::show);
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public void setOffscreenPageLimit(int limit) {
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        boolean changed = item != current;
        current = item;
        show();
        if (changed) for (OnPageChangeListener listener : listeners) listener.onPageSelected(item);
    }

    private void show() {
        for (int i = 0; i < pages.length; i++) {
            View view = pages[i].getView();
            if (view != null) view.setVisibility(i == current ? VISIBLE : GONE);
        }
        adapter.setPrimaryItem(this, current, pages[current]);
    }
}

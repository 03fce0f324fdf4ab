// Stand-in for the Android Support Library (android.support.v4.view.ViewPager): holds every page of its adapter, shows the current one and tells its page listeners.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.r;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final List<f> listeners = new ArrayList<>();
    private r adapter;
    private Fragment[] pages;
    private int current;

    public interface f {
        void a(int state);

        void a(int position, float offset, int offsetPixels);

        void b(int position);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(r adapter) {
        this.adapter = adapter;
        pages = new Fragment[adapter.b()];
        for (int i = 0; i < pages.length; i++) pages[i] = adapter.instantiateItem(this, i);
        post(this::show);
    }

    public r getAdapter() {
        return adapter;
    }

    public void setOffscreenPageLimit(int limit) {
    }

    public void a(f listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        boolean changed = item != current;
        current = item;
        show();
        if (changed) for (f listener : listeners) listener.b(item);
    }

    private void show() {
        for (int i = 0; i < pages.length; i++) {
            View view = pages[i].getView();
            if (view != null) view.setVisibility(i == current ? VISIBLE : GONE);
        }
        adapter.b(this, current, pages[current]);
    }
}

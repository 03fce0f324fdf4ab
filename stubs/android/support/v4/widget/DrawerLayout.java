// Stand-in for the Android Support Library (android.support.v4.widget.DrawerLayout): a FrameLayout whose first child is the content and whose second child, the drawer panel, is shown when open.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(1).setVisibility(GONE);
    }

    public void openDrawer(int gravity) {
        getChildAt(1).setVisibility(VISIBLE);
    }

    public void closeDrawer(int gravity) {
        getChildAt(1).setVisibility(GONE);
    }

    public boolean isDrawerOpen(int gravity) {
        return getChildAt(1).getVisibility() == VISIBLE;
    }
}

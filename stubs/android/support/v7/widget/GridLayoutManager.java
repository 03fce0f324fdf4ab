// Stand-in for the Android Support Library (android.support.v7.widget.GridLayoutManager): tells its RecyclerView to lay items out in rows of spanCount columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getSpanCount() {
        return spanCount;
    }
}

package com.elvalio.filemanager.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Draws a line of the given height and colour under each row, from leftInset to marginX before the right edge. */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final float height;
    private final float leftInset;
    private final float marginX;
    private final Paint paint = new Paint();

    public DividerItemDecoration(float height, float leftInset, float marginX, int color) {
        this.height = height;
        this.leftInset = leftInset;
        this.marginX = marginX;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, (int) height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(leftInset, child.getBottom(), parent.getWidth() - marginX, child.getBottom() + height, paint);
        }
    }
}

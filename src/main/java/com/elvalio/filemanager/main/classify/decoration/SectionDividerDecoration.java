/*
 * Draws colored bars after the first spanCount items of a RecyclerView and reserves matching space
 * for them, in either a vertical or a horizontal list. onDraw paints the bars and getItemOffsets
 * widens item bounds by the same amounts, so both rely on the same spanCount and sizes to keep
 * bars from overlapping content.
 */
package com.elvalio.filemanager.main.classify.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mobile.app.file.manager.explorer.R;

public class SectionDividerDecoration extends RecyclerView.ItemDecoration {

    protected Paint paint;
    protected int dividerHeight;
    protected int orientation;
    /**
     * Number of leading positions that get the thick divider; defaults to 2.
     */
    protected int spanCount = 2;
    protected Context context;
    protected int dividerWidth;
    protected int offsetStart;
    protected int offsetEnd;
    /**
     * When set, vertical drawing stops at position 2, so with spanCount above 2 that child and any
     * child after it in the drawing loop get no bar.
     */
    public boolean skipThirdDivider;

    public SectionDividerDecoration(Context context, int orientation) {
        this.context = context;
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.color_classify_divider));
        dividerHeight = (int) context.getResources().getDimension(R.dimen.dp6);
        dividerWidth = (int) context.getResources().getDimension(R.dimen.dp2);

        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager orientations are accepted; any other value throws.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = 0;
        final int right = parent.getWidth() ;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (child != null) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The bar spans the full list width directly under the child and its bottom
                // margin, so a child ending at y 120 with no margin gets a bar from 120 to 120
                // plus dividerHeight.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerHeight;
                final int position = parent.getChildAdapterPosition(child);
                if (position < spanCount) {
                    if(skipThirdDivider && position == 2)
                        break;
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (child != null) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                // Horizontal lists draw after every child: the first spanCount positions get a bar
                // as wide as dividerHeight, the rest the thinner dividerWidth.
                final int right = left + (parent.getChildAdapterPosition(child) < spanCount ? dividerHeight : dividerWidth);
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // In vertical mode only the first spanCount positions get space, dividerHeight at the
        // bottom plus the start and end insets, and later positions get none. Horizontal mode
        // reserves dividerHeight or dividerWidth on the right, matching drawHorizontal.
        if (itemPosition < spanCount) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.set(offsetStart, 0, offsetEnd, dividerHeight);
            } else {
                outRect.set(0, 0, dividerHeight, 0);
            }
        } else if (orientation != LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, dividerWidth, 0);
        }
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setOffsetStart(int offsetStart) {
        this.offsetStart = offsetStart;
    }
}

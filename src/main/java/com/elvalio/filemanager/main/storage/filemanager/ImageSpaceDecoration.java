/*
 * Gives every image cell the same half-gap inset on all four sides. Neighbouring cells end up one
 * full gap apart, and the outer cells sit half a gap from the list's edges.
 */
package com.elvalio.filemanager.main.storage.filemanager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mobile.app.file.manager.explorer.R;

class ImageSpaceDecoration
  extends RecyclerView.ItemDecoration
{
  private Context context = null;
  
  public ImageSpaceDecoration(Context context)
  {
    this.context = context;
  }
  
  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
  {
    // The RecyclerView must use a GridLayoutManager; any other layout manager makes this cast
    // throw a ClassCastException.
    GridLayoutManager layoutManager = (GridLayoutManager)parent.getLayoutManager();
    layoutManager.getOrientation();
    int spanCount = layoutManager.getSpanCount();
    int column = parent.getChildAdapterPosition(view) % spanCount;
    // Each side uses the same half-gap dimension. With a half-gap of 4px, two adjacent cells are 4
    // + 4 = 8px apart.
    outRect.left = this.context.getResources().getDimensionPixelOffset(R.dimen.file_manager_image_item_space_item_to_item_half);
    outRect.top = this.context.getResources().getDimensionPixelOffset(R.dimen.file_manager_image_item_space_item_to_item_half);
    outRect.right = this.context.getResources().getDimensionPixelOffset(R.dimen.file_manager_image_item_space_item_to_item_half);
    outRect.bottom = this.context.getResources().getDimensionPixelOffset(R.dimen.file_manager_image_item_space_item_to_item_half);
  }
}

package com.elvalio.filemanager.main.storage.filemanager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mobile.app.file.manager.explorer.R;

class AlbumSpaceDecoration
  extends RecyclerView.ItemDecoration
{
  private Context context = null;
  
  public AlbumSpaceDecoration(Context paramContext)
  {
    this.context = paramContext;
  }
  
  @Override
  public void getItemOffsets(Rect paramRect, View paramView, RecyclerView paramRecyclerView, RecyclerView.State paramState)
  {
    GridLayoutManager localGridLayoutManager = (GridLayoutManager)paramRecyclerView.getLayoutManager();
    localGridLayoutManager.H();
    int i = localGridLayoutManager.b();
    int j = paramRecyclerView.f(paramView) % i;
    paramRect.left = this.context.getResources().getDimensionPixelOffset(R.dimen.file_manager_album_item_space_item_to_item_half);
    paramRect.top = this.context.getResources().getDimensionPixelOffset(R.dimen.file_manager_album_item_space_item_to_item_half);
    paramRect.right = this.context.getResources().getDimensionPixelOffset(R.dimen.file_manager_album_item_space_item_to_item_half);
    paramRect.bottom = this.context.getResources().getDimensionPixelOffset(R.dimen.file_manager_album_item_space_item_to_item_half);
  }
}

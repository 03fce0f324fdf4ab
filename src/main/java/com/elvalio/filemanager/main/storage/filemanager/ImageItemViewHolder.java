/*
 * Caches the views of one image cell (picture, check box and favourite mark) when the cell is
 * created, so binding needn't search the view tree again.
 */
package com.elvalio.filemanager.main.storage.filemanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.mobile.app.file.manager.explorer.R;

class ImageItemViewHolder
  extends RecyclerView.ViewHolder
{
  public ImageView icon = null;
  public ImageView favoriteIcon = null;
  public ImageView checkBox = null;
  /**
   * A plain public field, separate from RecyclerView's adapter position; 0 until other code
   * assigns it.
   */
  public int position = 0;
  
  public ImageItemViewHolder(View itemView)
  {
    super(itemView);
    this.icon = itemView.findViewById(R.id.iv_icon);
    this.checkBox = itemView.findViewById(R.id.iv_check_box);
    this.favoriteIcon = itemView.findViewById(R.id.iv_favorite);
  }
}

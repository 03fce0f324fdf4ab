/*
 * Caches the views of one file row (icon, title, description, check box and favourite mark) when
 * the row is created, so binding needn't search the view tree again.
 */
package com.elvalio.filemanager.main.storage.filemanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.app.file.manager.explorer.R;

class FileItemViewHolder
  extends RecyclerView.ViewHolder
{
  public FileManagerIconView icon = null;
  public TextView title = null;
  public TextView description = null;
  public ImageView checkBox = null;
  public ImageView favoriteIcon = null;
  /**
   * A plain public field, separate from RecyclerView's own adapter position; it stays 0 until
   * other code assigns it.
   */
  public int position = 0;
  
  public FileItemViewHolder(View itemView)
  {
    super(itemView);
    this.icon = itemView.findViewById(R.id.fmiv);
    this.title = itemView.findViewById(R.id.tv_title);
    this.description = itemView.findViewById(R.id.tv_description);
    this.checkBox = itemView.findViewById(R.id.iv_check_box);
    this.favoriteIcon = itemView.findViewById(R.id.iv_favorite);
  }
}

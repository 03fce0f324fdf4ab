/*
 * Caches the icon, title and description of one text row when the row is created, so binding
 * needn't search the view tree again.
 */
package com.elvalio.filemanager.main.storage.filemanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.app.file.manager.explorer.R;

class TextItemViewHolder
  extends RecyclerView.ViewHolder
{
  public ImageView icon = null;
  public TextView title = null;
  public TextView description = null;
  /**
   * A plain public field, separate from RecyclerView's adapter position; 0 until other code
   * assigns it.
   */
  public int position = 0;
  
  public TextItemViewHolder(View itemView)
  {
    super(itemView);
    this.icon = itemView.findViewById(R.id.iv_icon);
    this.title = itemView.findViewById(R.id.tv_title);
    this.description = itemView.findViewById(R.id.tv_description);
  }
}

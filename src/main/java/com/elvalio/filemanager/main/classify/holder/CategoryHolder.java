package com.elvalio.filemanager.main.classify.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/** Tile of one file kind in the classify grid. */
public class CategoryHolder extends BaseViewHolder {
    public TextView mTvTitle;
    public ImageView mImageView;
    public TextView mTvCover;
    public ImageView mIvCover;
    public LinearLayout mLvCategory;

    public CategoryHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}

package com.elvalio.filemanager.main.classify.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/** Row of a recent image: thumbnail and name. */
public class AppImagesDetailHolder extends BaseViewHolder {
    public TextView mTvTitle;
    public ImageView mImageView;
    public RelativeLayout rvTitle;

    public AppImagesDetailHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}

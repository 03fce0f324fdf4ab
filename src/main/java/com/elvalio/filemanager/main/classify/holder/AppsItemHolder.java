package com.elvalio.filemanager.main.classify.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/** Row of a recent file: icon and name. */
public class AppsItemHolder extends BaseViewHolder {
    public TextView mTvTitle;
    public ImageView mImageView;
    public LinearLayout lvTitle;

    public AppsItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}

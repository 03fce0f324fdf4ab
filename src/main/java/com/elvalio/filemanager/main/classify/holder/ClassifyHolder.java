package com.elvalio.filemanager.main.classify.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/** Row of the classify tab: a titled block holding a nested list. */
public class ClassifyHolder extends BaseViewHolder {
    public TextView mTvTitle;
    public TextView mTvSubTitle;
    public ImageView mIvArrow;
    public View mDivider;
    public View mSubDivider;
    public View mTitleDivider;
    public RecyclerView mRecyclerView;
    public LinearLayout mLvTitle;
    public LinearLayout mLvContent;

    public ClassifyHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}

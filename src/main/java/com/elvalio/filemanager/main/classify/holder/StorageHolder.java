package com.elvalio.filemanager.main.classify.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvalio.filemanager.main.classify.view.ArcProgress;

import butterknife.ButterKnife;

/** Storage card: used/free space and a usage ring. */
public class StorageHolder extends BaseViewHolder {
    public LinearLayout fmStorage;
    public ArcProgress progress_storage;
    public TextView mTvPercent;
    public TextView mTvTitle;
    public TextView mTvUsedValue;
    public TextView mTvNotUsedValue;

    public StorageHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}

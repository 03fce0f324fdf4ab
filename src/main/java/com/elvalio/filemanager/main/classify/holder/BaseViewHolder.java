package com.elvalio.filemanager.main.classify.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Base holder of the app's RecyclerView rows. */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}

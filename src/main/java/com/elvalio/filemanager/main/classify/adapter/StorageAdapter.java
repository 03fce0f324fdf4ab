/*
 * Shows one storage entry per row with its title, free and used amounts, and used percentage as
 * text and progress bar. Tapping an entry's storage area moves the shared ViewPager to page 2 and
 * logs which storage was opened.
 */
package com.elvalio.filemanager.main.classify.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.main.classify.bean.StorageInfo;
import com.elvalio.filemanager.main.classify.holder.BaseViewHolder;
import com.elvalio.filemanager.main.classify.holder.StorageHolder;

import java.util.List;

import obnerel.li.device.Analytics;

public class StorageAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference as given; getItemCount and bindItem read it directly, so it must not be
     * null.
     */
    private List<StorageInfo> items;
    private ViewPager viewPager;

    public StorageAdapter(Context context, List<StorageInfo> items, ViewPager viewPager) {
        this.context = context;
        this.items = items;
        this.viewPager = viewPager;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_storage, parent, false);
        return new StorageHolder(context, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public void bindItem(BaseViewHolder holder, final int position) {
        StorageHolder viewholder = (StorageHolder) holder;
        StorageInfo storageInfo = items.get(position);
        // The listener captures the position from this bind and is replaced on every rebind, so a
        // recycled view reports its current row.
        viewholder.fmStorage.setOnClickListener(view -> {
            onStorageClick(position, view);
        });
        viewholder.itemView.setTag(position);
        viewholder.mTvNotUsedValue.setText(storageInfo.notUsedValue + "");
        viewholder.mTvUsedValue.setText(storageInfo.usedValue + "");
        viewholder.mTvTitle.setText(storageInfo.title);
        // The percent shows as a whole number with a literal percent sign, so 42 becomes 42%.
        viewholder.mTvPercent.setText(String.format("%d%%", storageInfo.percent));
        viewholder.progress_storage.setProgress(storageInfo.percent);
    }

    private void onStorageClick(int position, View view) {
        viewPager.setCurrentItem(2);
        // Row 0 is logged as the phone's storage and every other row as an SD card.
        if (position == 0) {
            Analytics.logEvent("browse", "phone", null);
        } else {
            Analytics.logEvent("browse", "sdcard", null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

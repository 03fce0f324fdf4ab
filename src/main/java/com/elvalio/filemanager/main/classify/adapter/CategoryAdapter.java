package com.elvalio.filemanager.main.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.files.FileSizeFormatter;
import com.elvalio.filemanager.main.classify.CategoryActivity;
import com.elvalio.filemanager.main.classify.holder.CategoryHolder;

import java.util.List;

/** Grid of the file kinds with their file count and size; a tile opens the kind's list. */
public class CategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Entry> items;

    /** One kind: index into CategoryActivity's tables, file count and total size. */
    public static class Entry {
        public int index;
        public int count;
        public long size;

        public Entry(int index, int count, long size) {
            this.index = index;
            this.count = count;
            this.size = size;
        }
    }

    public CategoryAdapter(Context context, List<Entry> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.view_item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryHolder viewholder = (CategoryHolder) holder;
        Entry entry = items.get(position);
        String title = context.getString(CategoryActivity.TITLES[entry.index]);
        viewholder.mTvTitle.setText(title);
        viewholder.mImageView.setImageResource(CategoryActivity.ICONS[entry.index]);
        viewholder.mTvCover.setText(context.getString(R.string.classify_category_cover, entry.count, FileSizeFormatter.formatSize(entry.size)));
        viewholder.mLvCategory.setOnClickListener(v -> CategoryActivity.start(context, entry.index, title));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

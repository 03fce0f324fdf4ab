package com.elvalio.filemanager.adapter;

import android.database.Observable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvalio.filemanager.main.classify.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class HeaderListAdapter<T> extends RecyclerView.Adapter {

    private DataObserver observer = new DataObserver();

    private View header = null;
    private int headerType = 0;
    private boolean headerShown = false;

    private List<T> items = null;

    public HeaderListAdapter() {
        this.items = new ArrayList<>();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    protected abstract int getItemLayoutId(int viewType);

    public boolean hasHeader() {
        return header != null;
    }

    public void setHeaderView(View header) {
        this.header = header;
        notifyDataSetChanged();
    }

    public void setItems(Collection<T> collection) {
        this.items.clear();
        this.items.addAll(collection);
        notifyDataSetChanged();
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        if (hasHeader() && viewType == headerType) {
            return new BaseViewHolder(header);
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(getItemLayoutId(viewType), parent, false);
        return createItemHolder(itemView);
    }

    protected abstract BaseViewHolder createItemHolder(View itemView);

    public void bindViewHolder(BaseViewHolder holder, int position) {
        if (!hasHeader() || position != 0) {
            bindItem(holder, hasHeader() ? position - 1 : position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // item view types are shifted by one so they never equal the header type
        if (hasHeader()) {
            return (position == 0) ? headerType : super.getItemViewType(position) + 1;
        }
        return super.getItemViewType(position);
    }

    protected abstract void bindItem(BaseViewHolder holder, int position);

    @Override
    public int getItemCount() {
        int size = this.items.size();
        return hasHeader() ? size + 1 : size;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((BaseViewHolder) viewHolder, position);
    }

    public void release() {
        if (this.items != null) {
            this.items.clear();
            this.items = null;
        }
    }

    private class DataObserver extends Observable<Object> {
    }
}

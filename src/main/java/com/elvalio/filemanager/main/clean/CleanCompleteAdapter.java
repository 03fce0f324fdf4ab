/*
 * Adapts the list of ScanResultItem rows it is given to a ListView. It keeps a reference to that
 * list rather than a copy, so the count and rows follow whatever the list holds. getView reuses
 * recycled rows through a ViewHolder kept in each row's tag. It fills a row's icon, title and
 * subtitle from the item's icon, name and path.
 */
package com.elvalio.filemanager.main.clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.scan.impl.ScanResultItem;

import java.util.List;

public class CleanCompleteAdapter extends BaseAdapter {
    Context context;
    List<ScanResultItem> items;

    public CleanCompleteAdapter(Context context, List<ScanResultItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position within this list; the ListView adds any header offset
        // itself.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A new row is inflated against the parent for its layout params, but not attached; the
        // parent list adds it. The ViewHolder is stored as the tag so a recycled row skips the
        // view lookups.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_clean_complate, viewGroup, false);
            viewHolder = new ViewHolder(v);
            v.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) v.getTag();
        }
        ScanResultItem resultItem = items.get(position);
        // The icon is set as the view background, so it stretches to the ImageView bounds instead
        // of being scaled as image content.
        viewHolder.mIvItemCleanComplateIcon.setBackground(resultItem.getIcon());
        viewHolder.mTvItemCleanComplateName.setText(resultItem.getName());
        viewHolder.mTvItemCleanComplateCommend.setText(resultItem.getPath());
        return v;
    }

    /**
     * The fields are package-visible so the binding class can assign them; ButterKnife.bind in the
     * constructor looks them up in the row view.
     */
    class ViewHolder {
        @BindView(R.id.iv_item_clean_complate_icon)
        ImageView mIvItemCleanComplateIcon;
        @BindView(R.id.tv_item_clean_complate_name)
        TextView mTvItemCleanComplateName;
        @BindView(R.id.tv_item_clean_complate_commend)
        TextView mTvItemCleanComplateCommend;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}

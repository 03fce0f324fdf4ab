/*
 * Shows FileItem entries in an XListView through recycled rows, each with a favorite marker, an
 * icon, the name, the MIME type and a three-state checkbox. Row clicks and checkbox changes find
 * their row through the ItemViewHolder tag, whose position is rewritten on every bind, and are
 * passed to the ItemListener. Check state is stored per position in the base class; this subclass
 * counts, collects and bulk-sets it and calls refresh so the rows rebind. With type 4098 the
 * checkboxes are hidden, and with 4097 they are shown.
 */
package com.elvalio.filemanager.main.storage.filemanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.core.file.model.CleanDataManager;
import com.elvalio.filemanager.core.file.model.FileItem;

import java.util.ArrayList;
import java.util.List;

import obnerel.li.xui.view.XListView;
import obnerel.li.xui.view.XThreeStateCheckBox;

public class FileManagerListView extends XListView<FileItem> {
    public interface ItemListener {
        void onItemClick(int position, FileItem item);
        void onItemCheckChanged(int position, FileItem item, boolean isChecked);
    }

    private ItemListener listener = null;

    private Context context = null;

    /**
     * Read on each bind; setType refreshes so every row picks up the new checkbox visibility.
     */
    private int type = 4097;

    public FileManagerListView(Context context) {
        super(context);

        this.context = context;

        initialize();
    }

    public FileManagerListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initialize();
    }

    public void setListener(ItemListener l) {
        listener = l;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;

        // Listeners and holder are created only when a row is inflated; recycled rows keep them
        // and read the current position from the tag when an event fires.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_file_manager_list_view_item, null, false);

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemViewHolder itemViewHolder = (ItemViewHolder) view.getTag();

                    FileItem item = itemList.get(itemViewHolder.position).data;

                    if (listener != null) {
                        listener.onItemClick(itemViewHolder.position, item);
                    }
                }
            });

            holder = new ItemViewHolder();
            holder.favoriteIcon = convertView.findViewById(R.id.iv_favorites);
            holder.iconView = convertView.findViewById(R.id.fmlviiv);
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.descriptionView = convertView.findViewById(R.id.tv_description);
            holder.checkBox = convertView.findViewById(R.id.xtscb);
            holder.checkBox.setStateDrawables(R.drawable.icon_list_view_item_checkbox_normal, R.drawable.icon_list_view_item_checkbox_checked, R.drawable.icon_list_view_item_checkbox_incomplete);
            holder.checkBox.setListener(new XThreeStateCheckBox.OnStateChangeListener() {
                @Override
                public void onStateChange(View view, int status) {
                    ItemViewHolder itemViewHolder = (ItemViewHolder) view.getTag();

                    FileItem item = itemList.get(itemViewHolder.position).data;

                    // The new state is stored in the base class before it is applied to the box,
                    // and any non-zero status is reported as checked.
                    setItemCheckBoxType(itemViewHolder.position, status);

                    itemViewHolder.checkBox.setThreeStateCheckBoxType(status);

                    if (listener != null) {
                        listener.onItemCheckChanged(itemViewHolder.position, item, status != 0);
                    }
                }
            });
            // The checkbox shares the row's holder as its tag, so onStateChange can find the
            // position from the view it receives.
            holder.checkBox.setTag(holder);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        CleanDataManager cleanDataManager = (CleanDataManager) ServiceRegistry.getInstance().getComponent(CleanDataManager.class);

        FileItem fileItem = itemList.get(position).data;

        // Set this so that the onClick() method can do it correct
        holder.position = position;

        // The marker reflects only preset 8193.
        holder.favoriteIcon.setVisibility(cleanDataManager.containsFavorite(8193, fileItem) ? VISIBLE : GONE);
        holder.iconView.setIcon(fileItem);
        holder.titleView.setText(fileItem.getName());
        holder.descriptionView.setText(fileItem.getMimeType());
        holder.checkBox.setThreeStateCheckBoxType(getItemCheckBoxType(position));
        // INVISIBLE rather than GONE keeps the row layout the same whether or not the boxes show.
        holder.checkBox.setVisibility(4098 == type ? INVISIBLE : VISIBLE);

        return convertView;
    }

    public void setType(int t) {
        type = t;

        refresh();
    }

    /**
     * Collects items in list order whose state is non-zero; returns an empty list, not null, when
     * nothing is checked.
     */
    public List<FileItem> getListCheckedItem() {
        List<FileItem> list = new ArrayList<>();

        int size = itemList.size();

        for (int i = 0; i < size; ++i) {
            if (getItemCheckBoxType(i) != 0) {
                FileItem item = itemList.get(i).data;

                list.add(item);
            }
        }

        return list;
    }

    public void setAllListChecked(boolean isChecked) {
        int size = itemList.size();

        for (int i = 0; i < size; ++i) {
            // Only positions whose state differs are set, and each set refreshes, so checking 3
            // rows out of 5 gives 3 refreshes.
            if ((isChecked ? 1 : 0) != getItemCheckBoxType(i)) {
                setItemCheckBoxType(i, isChecked ? 1 : 0);
            }
        }
    }

    @Override
    public int getCheckedItemCount() {
        int count = 0;

        int size = itemList.size();

        for (int i = 0; i < size; ++i) {
            if (getItemCheckBoxType(i) != 0) {
                count++;
            }
        }

        return count;
    }

    @Override
    public void setItemCheckBoxType(int position, int type) {
        super.setItemCheckBoxType(position, type);

        refresh();
    }

    /**
     * Calls the base setter directly, so a bulk change costs one refresh instead of one per row.
     */
    public void setAllItemCheckBoxType(int type) {
        int size = itemList.size();

        for (int i = 0; i < size; ++i) {
            super.setItemCheckBoxType(i, type);
        }

        refresh();
    }

    private void initialize() {}

    /**
     * Rebound on every getItemView; position must be updated there, or click and check events
     * would act on the item the row showed earlier.
     */
    private class ItemViewHolder {
        public ImageView favoriteIcon;
        public FileManagerListViewItemIconView iconView;
        public TextView titleView;
        public TextView descriptionView;
        public XThreeStateCheckBox checkBox;
        public int position;
    }
}

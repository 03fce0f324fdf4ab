/*
 * Shows FileListEntry rows in one of three setups chosen by a view type code: 4096 is a vertical
 * list with dividers, 4097 a two-column grid and 4098 a three-column grid. The items list and
 * refreshItem come from BaseRecyclerView, and each entry pairs a FileItem with a checked flag that
 * this view toggles. Holders get their click handlers once at creation, and those handlers read
 * the holder's position field, which onBindViewHolder rewrites on every bind, so a handler acts on
 * the row last bound to it. Clicks go to ItemListener.onItemClick, and check toggles go to
 * onItemCheckChanged after the row is redrawn; callers read or change selections through
 * getCheckItemList and the check setters.
 */
package com.elvalio.filemanager.main.storage.filemanager;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.adapter.DividerItemDecoration;
import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.category.presenter.LocalFileItem;
import com.elvalio.filemanager.core.file.model.CleanDataManager;
import com.elvalio.filemanager.core.file.model.FileItem;
import com.elvalio.filemanager.core.file.model.DirectoryItem;
import com.elvalio.filemanager.files.FileSizeFormatter;
import com.elvalio.filemanager.files.StorageUtils;
import obnerel.li.device.TimeUtils;
import obnerel.li.xui.image.ImageLoaderHelper;
import obnerel.li.xui.view.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FileManagerRecycleView extends BaseRecyclerView<FileListEntry> {

    public interface ItemListener {
        /**
         * Callback when an item is clicked.
         *
         * @param   position  The index of item in the list.
         * @param   item      The file item.
         */
        void onItemClick(int position, FileItem item);

        /**
         * Callback when checked status of an item is changed.
         *
         * @param   position  The index of item in the list.
         * @param   item      The file item.
         * @param   isChecked Flag indicate if the item is checked.
         */
        void onItemCheckChanged(int position, FileItem item, boolean isChecked);
    }

    /**
     * While this is null, clicks and check toggles reach no receiver, but the checked flags still
     * change.
     */
    private ItemListener listener;
    private Context context;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Starts at 0, which matches none of the three codes, so the first setItemListByType call with
     * 4096, 4097 or 4098 always installs a decoration and a layout manager.
     */
    private int viewType;

    /**
     * Constructors
     */
    public FileManagerRecycleView(Context context) {
        super(context);
        listener = null;
        this.context = context;
        itemDecoration = null;
        viewType = 0;

        initViews();
    }
    public FileManagerRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listener = null;
        this.context = context;
        itemDecoration = null;
        viewType = 0;

        initViews();
    }
    /**
     * Nothing is set up here; the layout manager and decoration are installed by
     * setItemListByType.
     */
    private void initViews() {
    }

    /**
     * Set item listener.
     */
    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create file item view holder.
        if (4096 == viewType) {
            // The handlers wired below are created once per holder and find their row through
            // holder.position at click time, not through a position captured now.
            View view = LayoutInflater.from(context).inflate(R.layout.file_manager_item_view, parent, false);
            final FileItemViewHolder holder = new FileItemViewHolder(view);

            // Set click listener of view.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bounds check drops a click whose stored position is no longer inside the
                    // list instead of reporting it.
                    if (null != listener && null != items && items.size() > 0 && holder.position < items.size()) {
                        listener.onItemClick(holder.position, items.get(holder.position).item);
                    }
                }
            });

            // Set long click listener of view.
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press toggles the check and redraws the row before the listener hears
                    // the new state; returning true consumes the long press so a plain click is
                    // not also delivered.
                    items.get(holder.position).checked = !items.get(holder.position).checked;
                    refreshItem(holder.position);
                    if (null != listener) {
                        listener.onItemCheckChanged(holder.position, items.get(holder.position).item, items.get(holder.position).checked);
                    }

                    return true;
                }
            });

            // Set click listener of check box.
            holder.checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox performs the same toggle as a long press on the row.
                    items.get(holder.position).checked = !items.get(holder.position).checked;
                    refreshItem(holder.position);
                    if (null != listener) {
                        listener.onItemCheckChanged(holder.position, items.get(holder.position).item, items.get(holder.position).checked);
                    }
                }
            });

            return holder;
            // Create album item view holder.
        } else if (4097 == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.file_manager_album_item_view, parent, false);
            final TextItemViewHolder holder = new TextItemViewHolder(view);

            // Set click listener of view.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Album rows only report clicks and have no check handling.
                    if (null != listener) {
                        listener.onItemClick(holder.position, items.get(holder.position).item);
                    }
                }
            });

            return holder;
            // Create image item view holder.
        } else if (4098 == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.file_manager_image_item_view, parent, false);
            final ImageItemViewHolder holder = new ImageItemViewHolder(view);

            // Set click listener of view.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onItemClick(holder.position, items.get(holder.position).item);
                    }
                }
            });

            // Set long click listener of view.
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Image rows toggle their check on a long press, the same way file rows do.
                    items.get(holder.position).checked = !items.get(holder.position).checked;
                    refreshItem(holder.position);
                    if (null != listener) {
                        listener.onItemCheckChanged(holder.position, items.get(holder.position).item, items.get(holder.position).checked);
                    }

                    return true;
                }
            });

            // Set click listener of check box.
            holder.checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    items.get(holder.position).checked = !items.get(holder.position).checked;
                    refreshItem(holder.position);
                    if (null != listener) {
                        listener.onItemCheckChanged(holder.position, items.get(holder.position).item, items.get(holder.position).checked);
                    }
                }
            });

            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fetched once per bind for the favorite lookups below.
        CleanDataManager manager = (CleanDataManager) ServiceRegistry.getInstance().getComponent(CleanDataManager.class);
        // Bind file item view holder.
        if (4096 == items.get(position).getViewType()) {
            FileItemViewHolder fileHolder = (FileItemViewHolder) holder;
            // Stored so the handlers set up in onCreateViewHolder act on this row.
            fileHolder.position = position;

            // Set file icon.
            fileHolder.icon.setIcon(items.get(position).item);

            // Special files show name and child count; other files show name and details.
            FileItem file = items.get(position).item;
            // DirectoryItem entries show their name and the number of items they hold, and hide
            // the checkbox and the favorite mark.
            if (DirectoryItem.class.isAssignableFrom(file.getClass())) {
                DirectoryItem specialFile = (DirectoryItem) items.get(position).item;
                List<FileItem> children = specialFile.getItems();
                // When getItems returns null, the title and description are left as they were.
                if (children != null) {
                    fileHolder.title.setText(specialFile.getName());
                    fileHolder.description.setText(context.getResources().getString(
                            R.string.favorites_file_diy_item_description,
                            children.size()));
                }

                fileHolder.checkBox.setVisibility(View.GONE);
                fileHolder.favoriteIcon.setVisibility(View.GONE);
            } else {
                fileHolder.title.setText(items.get(position).item.getName());
                // Set title and description.
                int[] childCounts = null;
                if (items.get(position).item.isDirectory()) {
                    childCounts = items.get(position).item.getChildCounts();
                    // Set description to directory counts.
                    if (null != childCounts) {
                        // The description shows the sum of the two getChildCounts values with the
                        // modified time; for counts {3, 4} it shows 7. When getChildCounts returns
                        // null, the description is left unchanged.
                        fileHolder.description.setText(context.getResources().getString(
                                R.string.file_manager_item_directory_description,
                                (childCounts[0] + childCounts[1]),
                                TimeUtils.formatTime(items.get(position).item.getLastModified())));
                    }
                } else {
                    // Set description to file size and modify time.
                    fileHolder.description.setText(context.getResources().getString(
                            R.string.file_manager_item_file_description,
                            FileSizeFormatter.formatSize(items.get(position).item.getSize()),
                            TimeUtils.formatTime(items.get(position).item.getLastModified())));
                }
                // Set check box icon.
                fileHolder.checkBox.setVisibility(View.VISIBLE);
                // The checkbox image follows the entry's checked flag, so a toggle shows as soon
                // as refreshItem rebinds the row.
                fileHolder.checkBox.setImageResource(
                        (items.get(position).checked ?
                                R.drawable.icon_check_box_checked : R.drawable.icon_check_box_normal));
                // Set favorite icon visibility.
                fileHolder.favoriteIcon.setVisibility(manager.containsFavorite(
                        8193, items.get(position).item) ?
                        View.VISIBLE : View.GONE);
                // Reset the cached size.
                if (LocalFileItem.class.isAssignableFrom(items.get(position).item.getClass())) {
                    ((LocalFileItem) items.get(position).item).size = -1L;
                }
            }
            // Bind album item view holder.
        } else if (4097 == items.get(position).getViewType()) {
            TextItemViewHolder albumHolder = (TextItemViewHolder) holder;
            albumHolder.position = position;
            // Show the first child as the album image.
            FileItem file = items.get(position).item;
            if (DirectoryItem.class.isAssignableFrom(file.getClass())) {
                DirectoryItem specialFile = (DirectoryItem) items.get(position).item;
                List<FileItem> children = specialFile.getItems();
                // An empty or null child list loads no image into the icon.
                if (children != null && !children.isEmpty()) {
                    FileItem firstFile = children.get(0);
                    if (null != firstFile) {
                        ImageLoaderHelper.getInstance().displayImage("file://" + firstFile.getPath(), albumHolder.icon);
                    }
                }
                albumHolder.title.setText(specialFile.getName());
                albumHolder.description.setText((children == null ? "0" : String.valueOf(children.size())));
            }
            // Bind image item view holder.
        } else if (4098 == items.get(position).getViewType()) {
            ImageItemViewHolder imageHolder = (ImageItemViewHolder) holder;
            imageHolder.position = position;
            // Set image.
            ImageLoaderHelper.getInstance().displayImage("file://" + items.get(position).item.getPath(), imageHolder.icon);
            // Set check box icon.
            imageHolder.checkBox.setImageResource(
                    (items.get(position).checked ?
                            R.drawable.icon_check_box_checked : R.drawable.icon_check_box_normal));
            // Set favorite icon visibility.
            imageHolder.favoriteIcon.setVisibility(manager.containsFavorite(
                    8193, items.get(position).item) ?
                    View.VISIBLE : View.GONE);
        }
    }

    /**
     * Set item list by view type.
     */
    public void setItemListByType(List<FileListEntry> itemList, int viewType) {
        // A null list leaves both the layout and the items unchanged.
        if (null == itemList) {
            return;
        }

        // Don't reset if view type does not change.
        if (this.viewType != viewType) {


            // Because the type is recorded here, a later call with the same type skips this setup
            // and only replaces the items.
            this.viewType = viewType;

            // Each branch removes the previous decoration before adding its own, so only one
            // decoration from this class is attached at a time.
            if (4096 == viewType) {
                // Clear current decoration.
                if (null != itemDecoration) {
                    removeItemDecoration(itemDecoration);
                }

                // Set item decoration.
                itemDecoration = new DividerItemDecoration(getResources().getDimension(R.dimen.divider_height),
                        getResources().getDimension(R.dimen.file_manager_divider_left),
                        getResources().getDimension(R.dimen.file_manager_item_divider_margin_x),
                        ContextCompat.getColor(getContext(), R.color.colorDivider));
                // Divider height, left inset and side margin come from dimension resources, and
                // the color from colorDivider.
                addItemDecoration(itemDecoration);

                // Set layout manager.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                setLayoutManager(layoutManager);
            } else if (4097 == viewType) {
                // Clear current decoration.
                if (null != itemDecoration) {
                    removeItemDecoration(itemDecoration);
                }

                // Set item decoration.
                itemDecoration = new AlbumSpaceDecoration(context);
                // Album rows use AlbumSpaceDecoration in place of dividers and are laid out in a
                // two-column grid.
                addItemDecoration(itemDecoration);

                // Set layout manager.
                setLayoutManager(new GridLayoutManager(context, 2));
            } else if (4098 == viewType) {
                // Clear current decoration.
                if (null != itemDecoration) {
                    removeItemDecoration(itemDecoration);
                }

                // Set item decoration.
                itemDecoration = new ImageSpaceDecoration(context);
                // Image rows use ImageSpaceDecoration and are laid out in a three-column grid.
                addItemDecoration(itemDecoration);

                // Set layout manager.
                setLayoutManager(new GridLayoutManager(context, 3));
            }
        }

        // Do reset.
        super.setItemList(itemList);
    }

    /**
     * Get checked items.
     */
    public List<FileItem> getCheckItemList() {
        // Collects checked entries in list order and skips null ones; when nothing is checked it
        // returns an empty list, not null.
        List<FileItem> checkItemList = new ArrayList<FileItem>();
        for (FileListEntry entry : items) {
            if (null == entry || !entry.checked) {
                continue;
            }
            checkItemList.add(entry.item);
        }
        return checkItemList;
    }

    /**
     * Check whether the item is checked.
     */
    public boolean isItemChecked(int position) {
        // position must be a valid index into items; only a null entry at that index is tolerated.
        FileListEntry entry = items.get(position);
        if (null == entry) {
            return false;
        }
        return entry.checked;
    }


    /**
     * Set item's checked status.
     */
    public void setItemChecked(int position, boolean checked) {
        FileListEntry entry = items.get(position);
        if (null == entry) {
            return;
        }

        // Only a real change updates and redraws the row, and neither this method nor
        // setAllItemCheck calls the ItemListener.
        if (entry.checked != checked) {
            entry.checked = checked;
            refreshItem(position);
        }
    }

    /**
     * Set all items' check status.
     */
    public void setAllItemCheck(boolean checked) {
        // Entries already in the wanted state are skipped, so only rows that change get
        // refreshItem.
        for (int i = 0; i < items.size(); ++i) {
            FileListEntry entry = items.get(i);
            if (null == entry || entry.checked == checked) {
                continue;
            }

            entry.checked = checked;
            refreshItem(i);
        }
    }
}

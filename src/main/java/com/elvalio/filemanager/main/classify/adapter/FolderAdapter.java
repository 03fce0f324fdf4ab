package com.elvalio.filemanager.main.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.core.file.model.FileItem;
import com.elvalio.filemanager.files.AppActions;
import com.elvalio.filemanager.main.classify.bean.CategorySection;
import com.elvalio.filemanager.main.classify.holder.AppImagesDetailHolder;
import com.elvalio.filemanager.main.classify.holder.AppsItemHolder;

import obnerel.li.xui.image.ImageLoaderHelper;

/** Files of one recent section, downloads then images; empty while the section is collapsed. */
public class FolderAdapter extends RecyclerView.Adapter {
    private Context context;
    private CategorySection section;

    public FolderAdapter(Context context, CategorySection section) {
        this.context = context;
        this.section = section;
    }

    public CategorySection getExpandedSection() {
        return section;
    }

    public void setExpandedSection(CategorySection section) {
        this.section = section;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position < section.downloads.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 0) {
            return new AppsItemHolder(inflater.inflate(R.layout.view_item_folder_file, parent, false));
        }
        return new AppImagesDetailHolder(inflater.inflate(R.layout.view_item_folder_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int downloads = section.downloads.size();
        FileItem item = position < downloads ? section.downloads.get(position) : section.images.get(position - downloads);
        if (holder instanceof AppsItemHolder) {
            AppsItemHolder fileHolder = (AppsItemHolder) holder;
            fileHolder.mTvTitle.setText(item.getName());
            fileHolder.mImageView.setImageResource(R.drawable.icon_file);
        } else {
            AppImagesDetailHolder imageHolder = (AppImagesDetailHolder) holder;
            imageHolder.mTvTitle.setText(item.getName());
            ImageLoaderHelper.getInstance().displayImage("file://" + item.getPath(), imageHolder.mImageView);
        }
        holder.itemView.setOnClickListener(v -> {
            try {
                AppActions.openFile(context, item.getPath());
            } catch (Exception e) {
                Toast.makeText(context, context.getString(R.string.unsupported_file_types), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return section == null ? 0 : section.downloads.size() + section.images.size();
    }
}

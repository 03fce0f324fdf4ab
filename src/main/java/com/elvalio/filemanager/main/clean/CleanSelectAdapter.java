package com.elvalio.filemanager.main.clean;

import android.content.Context;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.scan.impl.CleanGroupItem;

import java.util.ArrayList;
import java.util.List;

/** Expandable list of the junk groups and their items, each with a three-state check. */
public class CleanSelectAdapter extends BaseExpandableListAdapter {

    public interface OnGroupCheckListener {
        void onGroupCheck(int groupPosition);
    }

    private final Context context;
    private final List<CleanGroupItem> groups;
    private OnGroupCheckListener onGroupCheckListener;
    private List<CleanGroupItem> cleaningGroups = new ArrayList<>();
    private boolean cleaning;

    public CleanSelectAdapter(Context context, List<CleanGroupItem> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setOnGroupCheckListener(OnGroupCheckListener listener) {
        this.onGroupCheckListener = listener;
    }

    public void setCleaningGroups(List<CleanGroupItem> cleaningGroups) {
        this.cleaningGroups = cleaningGroups;
    }

    public void setCleaning(boolean cleaning) {
        this.cleaning = cleaning;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        CleanGroupItem group = groups.get(groupPosition);
        return cleaning && cleaningGroups.contains(group) ? 0 : group.getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CleanGroupItem group = groups.get(groupPosition);
        Row row = convertView instanceof Row ? (Row) convertView : new Row(0);
        row.icon.setImageResource(isExpanded ? R.drawable.arrow_normal : R.drawable.arrow_roate);
        row.name.setText(groupTitle(group.getType()));
        row.size.setText(Formatter.formatFileSize(context, group.getSize()));
        boolean inProgress = cleaning && cleaningGroups.contains(group);
        row.progress.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        row.check.setVisibility(inProgress ? View.GONE : View.VISIBLE);
        row.check.setImageResource(group.isChecked() ? R.drawable.icon_list_view_item_checkbox_checked
                : group.anyChildChecked() ? R.drawable.icon_list_view_item_checkbox_incomplete
                : R.drawable.icon_list_view_item_checkbox_normal);
        row.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGroupCheckListener != null) {
                    onGroupCheckListener.onGroupCheck(groupPosition);
                }
            }
        });
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CleanGroupItem child = groups.get(groupPosition).getChildren().get(childPosition);
        Row row = convertView instanceof Row ? (Row) convertView : new Row(32);
        row.icon.setImageDrawable(child.getIcon());
        row.name.setText(child.getName());
        row.size.setText(Formatter.formatFileSize(context, child.getSize()));
        row.progress.setVisibility(View.GONE);
        row.check.setImageResource(child.isChecked() ? R.drawable.icon_list_view_item_checkbox_checked
                : R.drawable.icon_list_view_item_checkbox_normal);
        return row;
    }

    private String groupTitle(int type) {
        switch (type) {
            case 101:
                return context.getString(R.string.clean_group_cache);
            case 102:
                return context.getString(R.string.clean_group_residual);
            case 103:
                return context.getString(R.string.clean_group_apk);
            default:
                return context.getString(R.string.clean_group_other);
        }
    }

    private class Row extends LinearLayout {
        final ImageView icon;
        final TextView name;
        final TextView size;
        final ProgressBar progress;
        final ImageView check;

        Row(int indentDp) {
            super(context);
            float d = context.getResources().getDisplayMetrics().density;
            int pad = (int) (12 * d);
            setGravity(Gravity.CENTER_VERTICAL);
            setPadding(pad + (int) (indentDp * d), pad, pad, pad);
            icon = new ImageView(context);
            addView(icon, new LayoutParams((int) (32 * d), (int) (32 * d)));
            name = new TextView(context);
            name.setPadding(pad, 0, pad, 0);
            addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            size = new TextView(context);
            addView(size);
            progress = new ProgressBar(context);
            addView(progress, new LayoutParams((int) (24 * d), (int) (24 * d)));
            check = new ImageView(context);
            check.setPadding(pad, 0, 0, 0);
            addView(check);
        }
    }
}

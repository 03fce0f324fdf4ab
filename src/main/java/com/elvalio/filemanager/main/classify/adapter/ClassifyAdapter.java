/*
 * Builds a classify screen from a list of groups, picking each row's layout by position: row 0 is
 * a four-column grid over group 0, row 1 a vertical storage list over group 1, row 2 hosts
 * ready-made views from group 2, and each later row is one collapsible folder section drawn from
 * group 3. getItemCount and bindItem both assume group 3 holds CategorySection entries, with entry
 * i shown at row 3 + i. Nested adapters are rebuilt on every bind, so a row's expanded or
 * collapsed state resets when it is rebound.
 */
package com.elvalio.filemanager.main.classify.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.main.classify.bean.CategorySection;
import com.elvalio.filemanager.main.classify.decoration.SectionDividerDecoration;
import com.elvalio.filemanager.main.classify.holder.BaseViewHolder;
import com.elvalio.filemanager.main.classify.holder.ClassifyHolder;
import com.elvalio.filemanager.main.classify.manager.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import obnerel.li.device.Analytics;

public class ClassifyAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private RecyclerView recyclerView;
    private ViewPager viewPager;
    private OnItemClickListener clickListener;
    /**
     * Row sources in display order; indexes 0 to 2 back one row each and index 3 backs one row per
     * entry.
     */
    private ArrayList<List> groups = new ArrayList<>();

    public ClassifyAdapter(Context context, RecyclerView recyclerView, ViewPager viewPager) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.viewPager = viewPager;
    }

    /**
     * Replaces all rows at once, since both the row count and each row's content may change.
     */
    public void setData(ArrayList<List> list) {
        groups.clear();
        groups.addAll(list);
        notifyDataSetChanged();
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // All rows share one layout; bindItem shows or hides its parts per row type.
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_classify, parent, false);
        view.setOnClickListener(this);
        return new ClassifyHolder(context, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        ClassifyHolder viewholder = (ClassifyHolder) holder;
        // Read back by onClick to report the tapped row; set on every bind because recycled views
        // change position.
        viewholder.itemView.setTag(position);
        if (getItemViewType(position) == 0) {
            viewholder.mLvTitle.setVisibility(View.GONE);
            // Row 0 shows group 0 four items per line, with no title bar.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            viewholder.mRecyclerView.setPadding(0, (int) context.getResources().getDimension(R.dimen.dp30)
                    , 0, (int) context.getResources().getDimension(R.dimen.dp20));
            viewholder.mRecyclerView.setLayoutManager(gridLayoutManager);
            CategoryAdapter adapter = new CategoryAdapter(context, groups.get(position));
            viewholder.mRecyclerView.setAdapter(adapter);
        }else if(getItemViewType(position) == 2){
            try {
                viewholder.mLvTitle.setVisibility(View.GONE);
                viewholder.mDivider.setVisibility(View.GONE);
                // Row 2: group 2 holds View objects that are moved into this row's container.
                ArrayList<View> charts = (ArrayList<View>) groups.get(position);
                if (charts.size() > 0) {
                    // Old children are cleared only when there are replacements; an empty list
                    // leaves the previous views in place.
                    viewholder.mLvContent.removeAllViews();
                    for (int i = 0; i < charts.size(); i++) {
                        View itemView = charts.get(i);
                        if (itemView != null) {
                            ViewParent parent = itemView.getParent();
                            // A view can have only one parent and addView throws otherwise, so a
                            // view still attached elsewhere, including from an earlier bind, is
                            // detached first.
                            if (parent != null) {
                                ((ViewGroup) parent).removeView(itemView);
                            }
                            viewholder.mLvContent.addView(itemView);
                        }
                    }
                }
            }catch (Exception e)
            {
                // A failed cast or add is logged and the row is left as it stands instead of
                // crashing the list.
                Analytics.logException(e);
            }
        }else if(getItemViewType(position) == 1){
            // Row 1: the divider is added once per nested list so rebinds do not stack it, and
            // only for two or more entries; span count 1 draws it below entry 0 only.
            if(groups.get(position).size() >1 && viewholder.mRecyclerView.getItemDecorationCount() == 0) {
                SectionDividerDecoration sectionDividerDecoration = new SectionDividerDecoration(context, LinearLayoutManager.VERTICAL);
                sectionDividerDecoration.setSpanCount(1);
                viewholder.mRecyclerView.addItemDecoration(sectionDividerDecoration);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            viewholder.mRecyclerView.setLayoutManager(layoutManager);
            viewholder.mLvTitle.setVisibility(View.GONE);
            viewholder.mDivider.setVisibility(View.GONE);
            // The ViewPager is handed on so a tap on a storage entry can switch pages.
            StorageAdapter adapter = new StorageAdapter(context, groups.get(position), viewPager);
            viewholder.mRecyclerView.setAdapter(adapter);
        }else if(getItemViewType(position) == 3){
            viewholder.mDivider.setVisibility(View.VISIBLE);
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            viewholder.mRecyclerView.setLayoutManager(layoutManager);
            // Always group 3, not groups.get(position); the row's own entry is at position - 3, so
            // row 5 shows entry 2.
            List<CategorySection> items = groups.get(3);
            if(items != null && position >= 3) {
                int index = position - 3;
                try {
                    CategorySection category = items.get(index);
                    if (category != null) {
                        String title = category.title;
                        // A null title, null entry or failed lookup still shows the title bar,
                        // with empty text.
                        if (TextUtils.isEmpty(title)) {
                            title = "";
                        }
                        bindTitle(viewholder, title);
                    }else
                    {
                        bindTitle(viewholder,"");
                    }
                }catch (Exception e)
                {
                    bindTitle(viewholder,"");
                }
            }else{
                // Without group 3 the title bar is hidden.
                hideTitle(viewholder);
            }
            FolderAdapter adapter;
            // Only row 3 starts expanded, handing its section to the folder adapter; other rows
            // start collapsed with a null section and the rotated arrow.
            if(items!= null && position == 3)
            {
                viewholder.mIvArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_normal));
                adapter = new FolderAdapter(context, items.get(position - 3));
                viewholder.mTitleDivider.setVisibility(View.GONE);
            }else
            {
                viewholder.mIvArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_roate));
                adapter = new FolderAdapter(context, null);
                viewholder.mTitleDivider.setVisibility(View.VISIBLE);
            }
            viewholder.mRecyclerView.setAdapter(adapter);
            viewholder.mDivider.setVisibility(View.VISIBLE);
            viewholder.mSubDivider.setVisibility(View.GONE);
            FolderAdapter finalAdapter = adapter;
            viewholder.mLvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(items == null)
                        return;
                    // Titles naming a known time range are logged under a fixed key; other titles
                    // log nothing.
                    String timeRangeKey = getTimeRangeKey(items.get(position - 3).title);
                    if (TextUtils.isEmpty(timeRangeKey) == false) {
                        Analytics.logEvent("browse", timeRangeKey, null);
                    }
                    // Toggle the section between collapsed and expanded
                    if(finalAdapter.getExpandedSection() != null)
                    {
                        viewholder.mIvArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_roate));
                        finalAdapter.setExpandedSection(null);
                    }else
                    {
                        viewholder.mIvArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_normal));
                        finalAdapter.setExpandedSection(items.get(position - 3));
                    }
                }
            });
        }
    }


    /**
     * Compares the title, ignoring case, with localized strings and returns a language-independent
     * key, so a title equal to the one_week string yields one_week in any locale; a null or
     * unmatched title yields an empty string.
     */
    private String getTimeRangeKey(String key) {
        if (context.getResources().getString(R.string.one_minute).equalsIgnoreCase(key)) {
            return "one_minute";
        } else if (context.getResources().getString(R.string.five_minutes).equalsIgnoreCase(key)) {
            return "five_minutes";
        } else if (context.getResources().getString(R.string.ten_minutes).equalsIgnoreCase(key)) {
            return "ten_minutes";
        } else if (context.getResources().getString(R.string.thirty_minutes).equalsIgnoreCase(key)) {
            return "thirty_minutes";
        } else if (context.getResources().getString(R.string.twenty_four_hours).equalsIgnoreCase(key)) {
            return "twenty_four_hours";
        } else if (context.getResources().getString(R.string.one_week).equalsIgnoreCase(key)) {
            return "one_week";
        } else if (context.getResources().getString(R.string.earlier).equalsIgnoreCase(key)) {
            return "earlier";
        }
        return "";
    }

    private void bindTitle(ClassifyHolder holder, String title) {
        holder.mTvTitle.setText(title);
        holder.mLvTitle.setVisibility(View.VISIBLE);
        holder.mIvArrow.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the subtitle's space reserved.
        holder.mTvSubTitle.setVisibility(View.INVISIBLE);
    }

    private void hideTitle(ClassifyHolder holder) {
        holder.mLvTitle.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        int size = groups.size();
        // Each entry of the fourth group gets its own row
        if (groups.size() > 3) {
            // For example, four groups with 5 entries in group 3 give 4 + 5 - 1 = 8 rows, rows 3
            // to 7; an empty group 3 gives 3 rows.
            size = size + groups.get(3).size() - 1;
        }
        return size;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Taps are ignored while no listener is set.
            clickListener.onItemClick((int) v.getTag());
        }
    }

    @Override
    public int getItemViewType(int position){
        // Rows 0 to 2 use their position as type; every later row is type 3.
        if(position == 0){
            return 0;
        }else if(position == 1){
            return 1;
        }else if(position == 2){
            return 2;
        }else{
            return 3;
        }

    }
}

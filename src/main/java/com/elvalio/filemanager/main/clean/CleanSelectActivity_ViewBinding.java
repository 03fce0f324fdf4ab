package com.elvalio.filemanager.main.clean;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.app.file.manager.explorer.R;

public class CleanSelectActivity_ViewBinding implements Unbinder {
    private CleanSelectActivity target;

    public CleanSelectActivity_ViewBinding(CleanSelectActivity target, View source) {
        this.target = target;

        target.mXEXListview = Utils.findRequiredViewAsType(source, R.id.expandable_list_view, "field 'mXEXListview'", ExpandableListView.class);
        target.mIvHeadCleanListviewAnimationBgImg = Utils.findRequiredViewAsType(source, R.id.iv_head_clean_listview_animation_bg_img, "field 'mIvHeadCleanListviewAnimationBgImg'", ImageView.class);
        target.mTvHeadCleanListviewAnimationText = Utils.findRequiredViewAsType(source, R.id.tv_head_clean_listview_animation_text, "field 'mTvHeadCleanListviewAnimationText'", TextView.class);
        target.mIvHeadCleanListviewAnimationCenterImg = Utils.findRequiredViewAsType(source, R.id.iv_head_clean_listview_animation_center_img, "field 'mIvHeadCleanListviewAnimationCenterImg'", ImageView.class);
        target.mTvSizeNum = Utils.findRequiredViewAsType(source, R.id.tv_size_num, "field 'mTvSizeNum'", TextView.class);
        target.mTvSizeUnit = Utils.findRequiredViewAsType(source, R.id.tv_size_unit, "field 'mTvSizeUnit'", TextView.class);
        target.mTvAlreadCleanSize = Utils.findRequiredViewAsType(source, R.id.tv_already_clean_size, "field 'mTvAlreadCleanSize'", TextView.class);
        target.mTvCommend = Utils.findRequiredViewAsType(source, R.id.tv_commentation, "field 'mTvCommend'", TextView.class);
        target.mClHeadCleanListviewOne = Utils.findRequiredViewAsType(source, R.id.fl_head_clean_listview_one, "field 'mClHeadCleanListviewOne'", ConstraintLayout.class);
        target.mClHeadCleanListviewTwo = Utils.findRequiredViewAsType(source, R.id.fl_head_clean_listview_two, "field 'mClHeadCleanListviewTwo'", ConstraintLayout.class);
        target.btClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btClear'", Button.class);
    }

    @Override
    public void unbind() {
        CleanSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mXEXListview = null;
        target.mIvHeadCleanListviewAnimationBgImg = null;
        target.mTvHeadCleanListviewAnimationText = null;
        target.mIvHeadCleanListviewAnimationCenterImg = null;
        target.mTvSizeNum = null;
        target.mTvSizeUnit = null;
        target.mTvAlreadCleanSize = null;
        target.mTvCommend = null;
        target.mClHeadCleanListviewOne = null;
        target.mClHeadCleanListviewTwo = null;
        target.btClear = null;
    }
}

/*
 * Connects a clean-complete row's icon, name text and description text to a
 * CleanCompleteAdapter.ViewHolder. The constructor finds each view by id under the row root and
 * checks its type, throwing if either check fails. unbind clears the three fields and allows only
 * one call, because it nulls target first.
 */
package com.elvalio.filemanager.main.clean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.app.file.manager.explorer.R;

public class CleanCompleteAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CleanCompleteAdapter.ViewHolder target;

    public CleanCompleteAdapter$ViewHolder_ViewBinding(CleanCompleteAdapter.ViewHolder target, View source) {
        this.target = target;

        // All three ids must exist in item_clean_complate, or binding a new row throws during
        // getView.
        target.mIvItemCleanComplateIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_clean_complate_icon, "field 'mIvItemCleanComplateIcon'", ImageView.class);
        target.mTvItemCleanComplateName = Utils.findRequiredViewAsType(source, R.id.tv_item_clean_complate_name, "field 'mTvItemCleanComplateName'", TextView.class);
        target.mTvItemCleanComplateCommend = Utils.findRequiredViewAsType(source, R.id.tv_item_clean_complate_commend, "field 'mTvItemCleanComplateCommend'", TextView.class);
    }

    @Override
    public void unbind() {
        CleanCompleteAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // From here on, any further unbind call on this binding throws instead of clearing fields
        // again.
        this.target = null;

        target.mIvItemCleanComplateIcon = null;
        target.mTvItemCleanComplateName = null;
        target.mTvItemCleanComplateCommend = null;
    }
}

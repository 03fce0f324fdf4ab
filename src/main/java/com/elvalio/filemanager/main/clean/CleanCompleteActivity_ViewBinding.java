/*
 * Connects the activity's single ListView, found under the recycler_view id, and clears it on
 * unbind. The lookup fails if the view is missing or is not a ListView.
 */
package com.elvalio.filemanager.main.clean;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.app.file.manager.explorer.R;

public class CleanCompleteActivity_ViewBinding implements Unbinder {
    private CleanCompleteActivity target;

    public CleanCompleteActivity_ViewBinding(CleanCompleteActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        CleanCompleteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is set to null before the field is cleared, so a repeated unbind throws.
        this.target = null;

        target.mListView = null;
    }
}

/*
 * Fills the four view fields that SearchFileActivity marks with BindView by looking up each id in
 * the given source view, and sets them back to null on unbind.
 */
package com.elvalio.filemanager.main.search;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.main.storage.filemanager.FileManagerView;
import com.elvalio.filemanager.view.SearchBar;

public class SearchFileActivity_ViewBinding implements Unbinder {
    private SearchFileActivity target;

    /**
     * Each lookup is required, so a layout that lacks one of these ids fails here instead of
     * leaving the field null.
     */
    public SearchFileActivity_ViewBinding(SearchFileActivity target, View source) {
        this.target = target;

        target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SearchBar.class);
        target.fileView = Utils.findRequiredViewAsType(source, R.id.file_view, "field 'fileView'", FileManagerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.tvMessageNoData = Utils.findRequiredViewAsType(source, R.id.tv_message_no_data, "field 'tvMessageNoData'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchFileActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchBar = null;
        target.fileView = null;
        target.progressBar = null;
        target.tvMessageNoData = null;
    }
}

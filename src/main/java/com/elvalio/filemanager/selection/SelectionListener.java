package com.elvalio.filemanager.selection;

/** Told by the SelectionSet when its loading is done or its state changes. */
public interface SelectionListener {

    void onLoaded();

    void onSelectionChanged(boolean allSelected);
}

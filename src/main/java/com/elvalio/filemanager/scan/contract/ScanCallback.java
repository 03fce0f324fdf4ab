/*
 * Receives list events: apps loaded, an entry added or removed at an index, and completion.
 */
package com.elvalio.filemanager.scan.contract;

import java.util.List;

public interface ScanCallback {
    void onAppsLoaded();
    void onAppAdded(List<JunkItem> apps, int index);
    void onAppRemoved(List<JunkItem> apps, int index);
    void onComplete();
}

package com.elvalio.filemanager.scan.contract;

import java.util.List;

public interface ScanCallback {
    void onStart();
    void onItemsFound(List<JunkItem> junkFiles, int num);
    void onItemsLoaded(List<JunkItem> junkFiles, int num);
    void onComplete();
}

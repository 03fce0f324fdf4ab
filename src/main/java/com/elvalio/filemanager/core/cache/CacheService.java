package com.elvalio.filemanager.core.cache;

import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.files.FileUtils;

/** Empties the app's cache folder. */
public class CacheService implements CacheServiceKey {

    @Override
    public void clear() {
        FileUtils.deleteFile(ServiceRegistry.getContext().getCacheDir().getAbsolutePath(), false);
    }
}

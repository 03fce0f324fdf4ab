package com.elvalio.filemanager.core.cache;

import obnerel.li.api.Component;

/** Clears what the app keeps in its cache. */
public interface CacheServiceKey extends Component {

    void clear();
}

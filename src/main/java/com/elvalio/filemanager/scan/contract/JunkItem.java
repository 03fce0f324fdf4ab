/*
 * Read-only view of one scan entry: name, path, size and icon bytes.
 */
package com.elvalio.filemanager.scan.contract;

import obnerel.li.api.Component;

public interface JunkItem extends Component {

    String getName();

    String getPath();

    long getSize();

    byte[] getIconBytes();
}

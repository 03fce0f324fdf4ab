/*
 * Contract for a junk scan that starts, reports whether it is running, cleans selected items and
 * exposes group nodes with total and checked sizes; accepts CleanListener registrations.
 */
package com.elvalio.filemanager.scan.impl;

import java.util.List;

import obnerel.li.api.ListenerRegistry;
import obnerel.li.api.Worker;

public interface JunkScanView extends Worker, ListenerRegistry<CleanListener> {

    void start();

    boolean isRunning();

    void clean();

    List<CleanGroupItem> getNodes();

    long getTotalSize();

    long getCheckedSize();
}

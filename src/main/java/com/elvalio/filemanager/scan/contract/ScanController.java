/*
 * Contract for loading installed apps from a Context, registering and unregistering a package
 * receiver, exposing the list and releasing resources; listeners receive ScanCallback events.
 */
package com.elvalio.filemanager.scan.contract;

import android.content.Context;

import java.util.List;

import obnerel.li.api.ListenerRegistry;
import obnerel.li.api.Worker;

public interface ScanController extends Worker, ListenerRegistry<ScanCallback> {
    void loadApps(Context context);

    void registerPackageReceiver();

    void unregisterPackageReceiver();

    void release();

    List<JunkItem> getApps();
}

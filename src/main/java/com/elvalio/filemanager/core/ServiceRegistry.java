/*
 * Central lookup table that ties each service or model key type to the class or classes that
 * implement it, and holds the application Context that components read while they are built.
 * Callers ask the ComponentProvider returned by getInstance for a key through getComponent and
 * cast the result to the implementing class. setContext has to run before any component that reads
 * getContext in its constructor is created, such as InstalledAppManager.
 */
package com.elvalio.filemanager.core;

import android.content.Context;

import com.elvalio.filemanager.core.cache.CacheServiceKey;
import com.elvalio.filemanager.core.cache.CacheService;
import com.elvalio.filemanager.scan.contract.JunkItem;
import com.elvalio.filemanager.scan.contract.ScanController;
import com.elvalio.filemanager.core.app.impl.AppInfoImpl;
import com.elvalio.filemanager.core.app.impl.InstalledAppManager;
import com.elvalio.filemanager.xout.OutConfig;
import com.elvalio.filemanager.core.file.model.CleanDataManager;
import com.elvalio.filemanager.category.presenter.CategoryPresenter;
import com.elvalio.filemanager.core.file.model.FileItem;
import com.elvalio.filemanager.selection.SelectionSet;
import com.elvalio.filemanager.core.config.StorageService;
import com.elvalio.filemanager.scan.impl.JunkScanView;
import com.elvalio.filemanager.selection.FolderStats;
import com.elvalio.filemanager.category.presenter.DocumentFileItem;
import com.elvalio.filemanager.category.presenter.LocalFileItem;
import com.elvalio.filemanager.selection.SelectionSetImpl;
import com.elvalio.filemanager.scan.impl.JunkScanner;
import com.elvalio.filemanager.selection.FolderStatsImpl;
import com.elvalio.filemanager.core.file.model.DirectoryItem;
import com.elvalio.filemanager.category.presenter.FileList;
import com.elvalio.filemanager.core.file.intf.DirectoryListing;
import com.elvalio.filemanager.core.file.model.SizeCalculatorService;
import com.elvalio.filemanager.category.presenter.SizeCalculatorKey;
import com.elvalio.filemanager.category.presenter.SizeCalculator;

import java.util.HashMap;

import obnerel.li.api.Component;
import obnerel.li.api.ComponentProvider;
import obnerel.li.api.Dispatcher;
import obnerel.li.api.Scheduler;
import obnerel.li.impl.TaskDispatcher;
import obnerel.li.impl.HandlerScheduler;
import obnerel.li.impl.TimerScheduler;
import obnerel.li.http.api.RequestSender;
import obnerel.li.http.api.HttpResult;
import obnerel.li.http.client.HttpClient;
import obnerel.li.http.client.HttpResponse;
import obnerel.li.ad.api.AdCache;
import obnerel.li.ad.api.AdNetwork;
import obnerel.li.ad.api.AdUnit;
import obnerel.li.ad.impl.AdCacheManager;
import obnerel.li.ad.impl.AdMobAdNetwork;
import obnerel.li.ad.impl.AdUnitImpl;
import obnerel.li.ad.impl.FacebookAdNetwork;
import obnerel.li.impl.ComponentRegistry;

public class ServiceRegistry extends ComponentRegistry {

    /**
     * Stays null until setContext runs. InstalledAppManager copies whatever value it holds at
     * construction, so a later setContext does not reach a manager that is already built.
     */
    public static Context context;

    public ServiceRegistry(){
        components = new HashMap<>();
        components.put(CleanDataManager.class,
                new ComponentGroup(new Class[]{CategoryPresenter.class}, new Component[]{null}));

        // From here on, each put pairs a key type with its implementing classes and a Component
        // array of the same length whose slots all start null. For example, Scheduler lists
        // HandlerScheduler and TimerScheduler, so its slot array is {null, null}.
        components = new HashMap<>();
        components.put(DirectoryItem.class,
                new ComponentGroup(new Class[]{FileList.class}, new Component[]{null}));
        // InstalledAppManager casts every item it gets for this key to AppInfoImpl, so the class
        // listed here has to stay AppInfoImpl or a subclass of it.
        components.put(JunkItem.class,
                new ComponentGroup(new Class[]{AppInfoImpl.class}, new Component[]{null}));
        components.put(ScanController.class, new ComponentGroup(new Class[]{InstalledAppManager.class}, new Component[]{null}));

        components.put(DirectoryListing.class,new ComponentGroup(new Class[]{SizeCalculatorKey.class}, new Component[]{null}));
        components.put(SizeCalculatorService.class, new ComponentGroup(new Class[]{SizeCalculator.class}, new Component[]{null}));
        components.put(CleanDataManager.class,new ComponentGroup(new Class[]{CategoryPresenter.class}, new Component[]{null}));
        components.put(JunkScanView.class,new ComponentGroup(new Class[]{JunkScanner.class}, new Component[]{null}));
        components.put(SelectionSet.class,new ComponentGroup(new Class[]{SelectionSetImpl.class}, new Component[]{null}));
        components.put(FolderStats.class, new ComponentGroup(new Class[]{FolderStatsImpl.class}, new Component[]{null}));
        components.put(StorageService.class,new ComponentGroup(new Class[]{StorageService.class}, new Component[]{null}));

        // FileItem, Scheduler and AdNetwork are the only keys with two implementing classes. This
        // table does not choose which one getComponent returns for them.
        components.put(FileItem.class,new ComponentGroup(new Class[]{LocalFileItem.class, DocumentFileItem.class}, new Component[]{null,null}));
        components.put(CacheServiceKey.class, new ComponentGroup(new Class[]{CacheService.class}, new Component[]{null}));
        components.put(Dispatcher.class, new ComponentGroup(new Class[]{TaskDispatcher.class}, new Component[]{null}));
        components.put(Scheduler.class, new ComponentGroup(new Class[]{HandlerScheduler.class, TimerScheduler.class}, new Component[]{null, null}));
        components.put(RequestSender.class, new ComponentGroup(new Class[]{HttpClient.class}, new Component[]{null}));
        components.put(HttpResult.class, new ComponentGroup(new Class[]{HttpResponse.class}, new Component[]{null}));
        components.put(AdCache.class, new ComponentGroup(new Class[]{AdCacheManager.class}, new Component[]{null}));
        components.put(AdNetwork.class, new ComponentGroup(new Class[]{FacebookAdNetwork.class, AdMobAdNetwork.class}, new Component[]{null, null}));
        components.put(AdUnit.class, new ComponentGroup(new Class[]{AdUnitImpl.class}, new Component[]{null}));

    }



    /**
     * The JVM initializes this nested class, and so builds the single ServiceRegistry, only when
     * getInstance first reads INSTANCE. Class initialization runs once, even under concurrent
     * calls.
     */
    private static class InstanceHolder{
        private static final ServiceRegistry INSTANCE = new ServiceRegistry();
    }

    public static ComponentProvider getInstance(){
        return InstanceHolder.INSTANCE;
    }


    /**
     * Passing null clears the shared context.
     */
    public static void setContext(Context con){
        context = con;
    }

    public static Context getContext(){
        return context;
    }

    public static void registerOutComponent(OutConfig config){
    }
}

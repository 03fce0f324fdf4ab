package com.elvalio.filemanager.core;

import android.content.Context;

import com.elvalio.filemanager.core.analyzer.FileAnalyzer;
import com.elvalio.filemanager.core.analyzer.FileAnalyzerImpl;
import com.elvalio.filemanager.scan.contract.JunkItem;
import com.elvalio.filemanager.scan.contract.ScanController;
import com.elvalio.filemanager.core.app.impl.AppInfoImpl;
import com.elvalio.filemanager.core.app.impl.InstalledAppManager;
import com.elvalio.filemanager.core.base.BaseComponent;
import com.elvalio.filemanager.core.base.BaseComponentImpl;
import com.elvalio.filemanager.core.config.api.AppConfigurator;
import com.elvalio.filemanager.core.config.api.Binding;
import com.elvalio.filemanager.core.config.api.BroadcastReceiverConfigurator;
import com.elvalio.filemanager.core.config.api.NotificationShowContract;
import com.elvalio.filemanager.core.config.api.ProviderConfigurator;
import com.elvalio.filemanager.core.config.impl.AlternateAppConfigurator;
import com.elvalio.filemanager.core.config.impl.AppConfiguratorImpl;
import com.elvalio.filemanager.core.config.impl.BindingImpl;
import com.elvalio.filemanager.core.config.impl.BroadcastReceiverConfiguratorImpl;
import com.elvalio.filemanager.core.config.impl.NotificationShowImpl;
import com.elvalio.filemanager.core.config.impl.ProviderConfiguratorImpl;
import com.elvalio.filemanager.core.image.ImageLoader;
import com.elvalio.filemanager.core.image.ImageLoaderImpl;
import com.elvalio.filemanager.core.transfer.api.FileReceiver;
import com.elvalio.filemanager.core.transfer.api.FileSender;
import com.elvalio.filemanager.core.transfer.impl.FileReceiverImpl;
import com.elvalio.filemanager.core.transfer.impl.FileSenderImpl;

import java.util.HashMap;

import obnerel.li.api.Component;
import obnerel.li.api.ComponentProvider;
import obnerel.li.core.impl.ComponentRegistry;

public class ServiceRegistry extends ComponentRegistry {

    public static Context context;

    public ServiceRegistry(){
        components = new HashMap<>();
        components.put(BaseComponent.class,
                new ComponentGroup(new Class[]{BaseComponentImpl.class}, new Component[]{null}));

        components = new HashMap<>();
        components.put(ImageLoader.class,
                new ComponentGroup(new Class[]{ImageLoaderImpl.class}, new Component[]{null}));
        components.put(JunkItem.class,
                new ComponentGroup(new Class[]{AppInfoImpl.class}, new Component[]{null}));
        components.put(ScanController.class, new ComponentGroup(new Class[]{InstalledAppManager.class}, new Component[]{null}));

        components.put(FileReceiver.class,new ComponentGroup(new Class[]{FileReceiverImpl.class}, new Component[]{null}));
        components.put(FileSender.class, new ComponentGroup(new Class[]{FileSenderImpl.class}, new Component[]{null}));
        components.put(BaseComponent.class,new ComponentGroup(new Class[]{BaseComponentImpl.class}, new Component[]{null}));
        components.put(NotificationShowContract.class,new ComponentGroup(new Class[]{NotificationShowImpl.class}, new Component[]{null}));
        components.put(Binding.class,new ComponentGroup(new Class[]{BindingImpl.class}, new Component[]{null}));
        components.put(ProviderConfigurator.class, new ComponentGroup(new Class[]{ProviderConfiguratorImpl.class}, new Component[]{null}));
        components.put(BroadcastReceiverConfigurator.class,new ComponentGroup(new Class[]{BroadcastReceiverConfiguratorImpl.class}, new Component[]{null}));

        components.put(AppConfigurator.class,new ComponentGroup(new Class[]{AppConfiguratorImpl.class, AlternateAppConfigurator.class}, new Component[]{null,null}));
        components.put(FileAnalyzer.class, new ComponentGroup(new Class[]{FileAnalyzerImpl.class}, new Component[]{null}));

    }



    private static class InstanceHolder{
        private static final ServiceRegistry INSTANCE = new ServiceRegistry();
    }

    public static ComponentProvider getInstance(){
        return InstanceHolder.INSTANCE;
    }


    public static void setContext(Context con){
        context = con;
    }

    public static Context getContext(){
        return context;
    }
}

package com.elvalio.filemanager;

import android.app.Application;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.xout.OutConfig;

import obnerel.li.device.Analytics;
import obnerel.li.device.DeviceInfo;
import obnerel.li.device.JsonHelper;
import obnerel.li.device.ReferrerParser;
import obnerel.li.device.UrlHelper;
import obnerel.li.logic.alive.InstallReferrerReceiver;
import obnerel.li.xui.base.UiConfig;

public class AppInitializer {
    public static void init(Application application) {

        ServiceRegistry.setContext(application);
        ServiceRegistry.registerOutComponent(new OutConfig());

        JsonHelper.registerFactory(ServiceRegistry.getInstance());

        DeviceInfo.init(application, "GP");

        //初始化网络库授权信息
        UrlHelper.setHost(System.getProperty("backend.host", "backend.example"));
        ReferrerParser.setKey("YOUR_SECRET_KEY");
        //初始化日志统计参数
        Analytics.init(true, false, "/api/v3/statistics_log/filemanager_android",
                "/api/v3/crash_log/filemanager_android", null,
                null, null);

        UiConfig.init(application, R.drawable.ic_launcher);
        InstallReferrerReceiver.setReportUrl(application, UrlHelper.buildUrl("/api/v3/referrer/filemanager_android"));
    }
}

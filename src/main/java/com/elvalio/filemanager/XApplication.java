package com.elvalio.filemanager;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.elvalio.filemanager.core.file.model.FileItem;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.elvalio.filemanager.core.ServiceRegistry;
import obnerel.li.device.AliveLauncher;
import obnerel.li.device.Analytics;
import obnerel.li.device.DeviceInfo;
import obnerel.li.device.JsonHelper;
import obnerel.li.device.UrlHelper;
import obnerel.li.logic.alive.CrashHandler;
import obnerel.li.http.api.HttpResult;
import obnerel.li.http.api.HttpCallback;
import obnerel.li.http.api.RequestSender;

public class XApplication extends Application {

    public ArrayList<FileItem> items;

    @Override
    public void onCreate() {
        super.onCreate();

        CrashHandler.install();
        AppInitializer.init(this);
        initConfig();
        AliveLauncher.reportAlive(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private void initConfig() {
        fetchCountryCode();
    }

    private void fetchCountryCode() {
        String country = DeviceInfo.getSimCountry();
        if (!TextUtils.isEmpty(country) && country.length() == 2) {
            Analytics.putGlobalParam("country_code", country);
            DeviceInfo.setSimCountry(country);
            return;
        }

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        country = preferences.getString("country_code", "");
        if (!TextUtils.isEmpty(country)) {
            Analytics.putGlobalParam("country_code", country);
            DeviceInfo.setSimCountry(country);
            return;
        }

        // No cached country code: ask the server for it
        ((RequestSender) ServiceRegistry.getInstance().getComponent(RequestSender.class))
                .postAsync(UrlHelper.buildUrl("/api/v3/country/filemanager_android"), null, null, null, new HttpCallback() {
            @Override
            public void onResult(String url, Map<String, String> requestHeader, Object tag, HttpResult response) {
                if (response == null || !response.isSuccess() || response.getBody() == null) {
                    return;
                }

                JSONObject jsonObject = null;
                int code = -1;
                try {
                    jsonObject = new JSONObject(new String(response.getBody()));
                    code = JsonHelper.getInt(jsonObject, "code", -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String countryCode = null;
                if (1 == code) {
                    try {
                        countryCode = jsonObject.getString("country_code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(countryCode)) {
                    preferences.edit().putString("country_code", countryCode).apply();
                    Analytics.putGlobalParam("country_code", countryCode);
                    DeviceInfo.setSimCountry(countryCode);
                }
            }
        });
    }
}

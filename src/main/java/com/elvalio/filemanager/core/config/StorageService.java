package com.elvalio.filemanager.core.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elvalio.filemanager.core.ServiceRegistry;

import java.util.Calendar;

import obnerel.li.api.Worker;

/** Reads the preferences the rate dialog writes to decide whether it is shown. */
public class StorageService implements Worker {

    public boolean shouldShowRateDialog() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ServiceRegistry.getContext());
        if (prefs.getBoolean("has_rate", false)) {
            return false;
        }
        return !prefs.getBoolean("has_alert_rate_window", false)
                || prefs.getInt("alert_time", -1) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }
}

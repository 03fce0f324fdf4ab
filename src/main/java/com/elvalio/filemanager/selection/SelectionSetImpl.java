package com.elvalio.filemanager.selection;

import android.os.Message;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.core.ServiceRegistry;

import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import obnerel.li.ad.api.AdCache;
import obnerel.li.api.Dispatcher;
import obnerel.li.api.TaskCallback;
import obnerel.li.impl.ObserverList;

/** Loads the ad configuration shipped with the app into the ad cache once, then reports onLoaded. */
public class SelectionSetImpl extends ObserverList<SelectionListener> implements SelectionSet {
    private boolean loading;
    private boolean loaded;

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean load() {
        if (!loaded && !loading) {
            loading = true;
            ((Dispatcher) ServiceRegistry.getInstance().getComponent(Dispatcher.class)).post(new TaskCallback() {
                @Override
                public void onRun() {
                    try (Scanner scanner = new Scanner(ServiceRegistry.getContext().getResources().openRawResource(R.raw.ad_config), "UTF-8").useDelimiter("\\A")) {
                        ((AdCache) ServiceRegistry.getInstance().getComponent(AdCache.class)).loadAds(new JSONObject(scanner.next()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMessage(Message msg) {
                }

                @Override
                public void onComplete() {
                    loading = false;
                    loaded = true;
                    for (SelectionListener listener : snapshot()) {
                        listener.onLoaded();
                    }
                }
            });
        }
        return loaded;
    }
}

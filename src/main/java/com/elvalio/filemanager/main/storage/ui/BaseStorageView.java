/*
 * An abstract FrameLayout base for storage screens. The constructor keeps the context, casts it to
 * an Activity, marks the view as needing work and fetches a Dispatcher from the ServiceRegistry.
 * Subclasses supply a title, may call initProgressBar after inflating their layout so that
 * showProgress and hideProgress have a bar to toggle, and may override handleAction and onShown.
 * The detached flag turns true once the view leaves its window.
 */
package com.elvalio.filemanager.main.storage.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mobile.app.file.manager.explorer.R;

import com.elvalio.filemanager.core.ServiceRegistry;
import obnerel.li.api.ComponentProvider;
import obnerel.li.api.Dispatcher;

public abstract class BaseStorageView extends FrameLayout {
    protected Context context = null;
    protected Activity activity = null;
    protected Dispatcher service;

    protected boolean needWork = false;
    private ProgressBar progressBar;
    private boolean detached = false;

    public BaseStorageView(Context context) {
        super(context);
        this.context = context;
        // The cast requires the given context to be an Activity; any other context throws
        // ClassCastException here.
        this.activity = (Activity) context;
        initService();
    }

    public abstract String getTitle();

    /**
     * Call only after the subclass has inflated a layout holding R.id.progress_bar; otherwise
     * progressBar stays null and showProgress and hideProgress do nothing.
     */
    protected void initProgressBar() {
        progressBar = findViewById(R.id.progress_bar);
    }

    protected void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    protected void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void initService() {
        setNeedWork(true);
        ComponentProvider serviceLocator = ServiceRegistry.getInstance();
        service = (Dispatcher) serviceLocator.getComponent(Dispatcher.class);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
    }

    protected boolean isDetached() {
        return detached;
    }

    public void setNeedWork(boolean needWork) {
        this.needWork = needWork;
    }

    /**
     * By default no action is consumed, so callers fall back to their own handling.
     */
    public boolean handleAction(int action) {
        return false;
    }

    public void onShown() {

    }
}

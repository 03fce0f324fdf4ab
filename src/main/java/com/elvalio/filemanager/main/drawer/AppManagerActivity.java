package com.elvalio.filemanager.main.drawer;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.base.AdLoadable;
import com.elvalio.filemanager.base.AdPresenter;
import com.elvalio.filemanager.base.BaseActivity;
import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.core.app.impl.AppInfoImpl;
import com.elvalio.filemanager.scan.contract.JunkItem;
import com.elvalio.filemanager.scan.contract.ScanCallback;
import com.elvalio.filemanager.scan.contract.ScanController;

import java.util.ArrayList;
import java.util.List;

import obnerel.li.ad.api.AdUnit;

/** Installed non-system apps with icon, name and size; uninstall through the system screen. */
public class AppManagerActivity extends BaseActivity {
    private ScanController manager;
    private List<JunkItem> apps = new ArrayList<>();
    private BaseAdapter adapter;
    private ViewGroup bannerContainer;
    private AdLoadable bannerHelper = new AdPresenter() {
        @Override
        public AdUnit getBannerAdUnit() {
            return getAdManager().getAd("android_file_manager_banner_app_mgr");
        }

        @Override
        public ViewGroup getBannerContainer() {
            return AppManagerActivity.this.bannerContainer;
        }

        @Override
        public String getBannerPlacement() {
            return "app_mgr";
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_manager;
    }

    @Override
    protected void initViews() {
        bannerContainer = findViewById(R.id.fl_banner);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return apps.size();
            }

            @Override
            public Object getItem(int position) {
                return apps.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = LayoutInflater.from(AppManagerActivity.this).inflate(R.layout.view_item_app, parent, false);
                }
                JunkItem app = apps.get(position);
                byte[] icon = app.getIconBytes();
                ImageView iconView = view.findViewById(R.id.iv_app_icon);
                if (icon != null) {
                    iconView.setImageBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length));
                } else {
                    iconView.setImageDrawable(((AppInfoImpl) app).getIcon());
                }
                ((TextView) view.findViewById(R.id.tv_app_name)).setText(app.getName());
                ((TextView) view.findViewById(R.id.tv_app_size)).setText(app.getSize() < 0 ? "" : Formatter.formatFileSize(AppManagerActivity.this, app.getSize()));
                view.findViewById(R.id.tv_app_uninstall).setOnClickListener(v ->
                        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + app.getPath()))));
                return view;
            }
        };
        ((ListView) findViewById(R.id.lv_apps)).setAdapter(adapter);
        manager = (ScanController) ServiceRegistry.getInstance().getComponent(ScanController.class);
        manager.register(callback);
        manager.registerPackageReceiver();
        manager.loadApps(this);
        bannerHelper.register();
        bannerHelper.showBannerAd(false);
    }

    private void showApps() {
        List<JunkItem> list = manager.getApps();
        apps = list == null ? new ArrayList<>() : new ArrayList<>(list);
        adapter.notifyDataSetChanged();
    }

    private ScanCallback callback = new ScanCallback() {
        @Override
        public void onAppsLoaded() {
            showApps();
        }

        @Override
        public void onAppAdded(List<JunkItem> apps, int index) {
            showApps();
        }

        @Override
        public void onAppRemoved(List<JunkItem> apps, int index) {
            showApps();
        }

        @Override
        public void onComplete() {
            showApps();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (manager != null) {
            manager.unregister(callback);
            manager.unregisterPackageReceiver();
        }
        bannerHelper.release();
    }
}

package com.elvalio.filemanager.main.drawer;

import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.base.AdLoadable;
import com.elvalio.filemanager.base.AdPresenter;
import com.elvalio.filemanager.base.BaseActivity;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import obnerel.li.ad.api.AdUnit;

/** Shares the phone's storage over HTTP on the local network while the screen is shown. */
public class FileTransportActivity extends BaseActivity {
    public static final int PORT = 8088;
    private TransferServer server;
    private TextView addressView;
    private ViewGroup bannerContainer;
    private AdLoadable bannerHelper = new AdPresenter() {
        @Override
        public AdUnit getBannerAdUnit() {
            return getAdManager().getAd("android_file_manager_banner_transfer");
        }

        @Override
        public ViewGroup getBannerContainer() {
            return FileTransportActivity.this.bannerContainer;
        }

        @Override
        public String getBannerPlacement() {
            return "transfer";
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_transport;
    }

    @Override
    protected void initViews() {
        addressView = findViewById(R.id.tv_transfer_address);
        bannerContainer = findViewById(R.id.fl_banner);
        bannerHelper.register();
        bannerHelper.showBannerAd(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        server = new TransferServer(Environment.getExternalStorageDirectory());
        try {
            server.start(PORT);
            addressView.setText("http://" + localAddress() + ":" + PORT + "/");
        } catch (Exception e) {
            addressView.setText(e.getMessage());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        server.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bannerHelper.release();
    }

    /** the wifi address, else the first non-loopback IPv4 address */
    private String localAddress() throws Exception {
        int ip = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo().getIpAddress();
        if (ip != 0) {
            return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
        }
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
            }
        }
        return "127.0.0.1";
    }
}

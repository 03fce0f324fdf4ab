package com.elvalio.filemanager.main.drawer;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.base.BaseActivity;

import com.elvalio.filemanager.apps.PackageUtils;

/** The app's icon, name and version. */
public class AboutActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.app_version) + " "
                + PackageUtils.getVersionName(this, getPackageName()));
    }
}

// Stand-in for AndPermission (com.yanzhenjie.permission.SettingService, obfuscated h): a(int) opens the app's settings page, a() cancels.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class h {
    private final Context context;

    h(Context context) {
        this.context = context;
    }

    public void a(int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)), requestCode);
    }

    public void a() {
    }
}

// Stand-in for AndPermission (com.yanzhenjie.permission.SettingService): execute(int) opens the app's settings page, cancel() cancels.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingService {
    private final Context context;

    SettingService(Context context) {
        this.context = context;
    }

    public void execute(int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)), requestCode);
    }

    public void cancel() {
    }
}

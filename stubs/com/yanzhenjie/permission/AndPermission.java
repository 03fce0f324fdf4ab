// Stand-in for AndPermission (com.yanzhenjie.permission.AndPermission): asks the framework for runtime permissions and reports granted or denied.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {

    public static Request with(Context context) {
        return new Request(context);
    }

    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!((Activity) context).shouldShowRequestPermissionRationale(permission)) return true;
        }
        return false;
    }

    public static SettingService permissionSetting(Context context) {
        return new SettingService(context);
    }

    public static class Request {
        private final Context context;
        private String[] permissions;
        private Action<List<String>> onGranted;
        private Action<List<String>> onDenied;

        Request(Context context) {
            this.context = context;
        }

        public Request runtime() {
            return this;
        }

        public Request permission(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request onGranted(Action<List<String>> onGranted) {
            this.onGranted = onGranted;
            return this;
        }

        public Request onDenied(Action<List<String>> onDenied) {
            this.onDenied = onDenied;
            return this;
        }

        public void start() {
            int[] results = new int[permissions.length];
            boolean allGranted = true;
            for (int i = 0; i < permissions.length; i++) {
                results[i] = context.checkSelfPermission(permissions[i]);
                allGranted &= results[i] == PackageManager.PERMISSION_GRANTED;
            }
            if (allGranted) {
                report(results);
            } else {
                ((FragmentActivity) context).requestPermissions(permissions, this::report);
            }
        }

        private void report(int[] results) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
            }
            if (denied.isEmpty()) {
                if (onGranted != null) onGranted.onAction(Arrays.asList(permissions));
            } else if (onDenied != null) {
                onDenied.onAction(denied);
            }
        }
    }
}

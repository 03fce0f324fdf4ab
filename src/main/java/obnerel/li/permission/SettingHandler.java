package obnerel.li.permission;

import android.content.Context;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.SettingService;

import java.util.List;
import java.util.Locale;

import obnerel.li.core.R;
import com.elvalio.filemanager.apps.PackageUtils;

public final class SettingHandler {

    private Context context;

    public SettingHandler(Context context) {
        this.context = context;
    }

    /**
     * Used for permanently denied permissions. Opening settings calls onSettingOpened and cancel
     * calls onSettingCanceled; neither reports whether access was granted.
     */
    public void showSettingDialog(final List<String> denied, final PermissionRequest.Callback callback) {
        if (this.context == null) return;
        final SettingService settingService = AndPermission.permissionSetting(context);
        List<String> permissionNames = PermissionNames.getPermissionNames(context, denied);

        String hint = context.getResources().getString(R.string.permission_ask) + "\n";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < permissionNames.size(); i++) {
            if (i != permissionNames.size() - 1) {
                sb.append(permissionNames.get(i));
                // Uses a full-width comma, unlike the ',' in RationaleHandler.
                sb.append("，");
            } else {
                sb.append(permissionNames.get(i));
            }
        }
        sb.append("\n");
        // Locale.ENGLISH keeps formatting independent of the device locale; the app label fills
        // the string's placeholder.
        sb.append(String.format(Locale.ENGLISH, context.getResources().getString(R.string.permission_ask_setting2), PackageUtils.getOwnAppLabel(context)));
        hint += sb.toString();

        PermissionDialog.show(context, context.getResources().getString(R.string.permission_request_dialog_title), hint,
                context.getResources().getString(R.string.setting), context.getResources().getString(R.string.cancel), false, isAccessSetting -> {
                    if (isAccessSetting) {
                        // 1000 is passed as the request code for the settings screen.
                        settingService.execute(1000);
                        if (callback != null) {
                            callback.onSettingOpened();
                        }
                    } else {
                        settingService.cancel();
                        if (callback != null) {
                            callback.onSettingCanceled();
                        }
                    }
                });
    }

}

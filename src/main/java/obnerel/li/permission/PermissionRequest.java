package obnerel.li.permission;

import android.content.Context;

import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Runs a runtime permission request and routes denials either to a rationale or to the settings
 * dialog.
 */
public class PermissionRequest {

    private Context context;
    private RationaleHandler rationaleHandler;
    private SettingHandler settingHandler;

    private PermissionRequest(Context context) {
        this.context = context;
        this.rationaleHandler = new RationaleHandler();
        this.settingHandler = new SettingHandler(context);
    }

    public static PermissionRequest create(Context context) {
        return new PermissionRequest(context);
    }

    public void request(final String[] permissions, final Callback callback) {
        // With a null context nothing is requested and the callback is never invoked.
        if (context == null || rationaleHandler == null || settingHandler == null) return;
        AndPermission.with(context).runtime().permission(permissions)
                .onGranted(granted -> notifyGranted(callback, granted)).onDenied(denied -> handleDenied(callback, denied)).start();
    }

    private static void notifyGranted(Callback callback, List<String> granted) {
        if (callback != null) {
            callback.onGranted(granted);
        }
    }

    private void handleDenied(Callback callback, List<String> denied) {
        // Permanently denied permissions go to the settings dialog, which reports through
        // onSettingOpened or onSettingCanceled instead of onDenied. Otherwise the callback gets
        // the RationaleHandler so it can explain and retry.
        if (AndPermission.hasAlwaysDeniedPermission(context, denied)) {
            this.settingHandler.showSettingDialog(denied, callback);
        } else {
            if (callback != null) callback.onDenied(denied, this.rationaleHandler);
        }
    }

    public static void requestStorage(Context context, Callback callback) {
        PermissionRequest request = PermissionRequest.create(context);
        request.request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, callback);
    }

    /**
     * Every method is empty, so subclasses override only the outcomes they handle.
     */
    public abstract static class Callback {
        public void onSettingCanceled() {

        }

        public void onGranted(List<String> granted) {

        }

        public void onDenied(List<String> denied, RationaleHandler rationaleHandler) {

        }

        public void onSettingOpened() {

        }
    }

}

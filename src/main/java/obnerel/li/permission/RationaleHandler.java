package obnerel.li.permission;

import android.content.Context;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

import obnerel.li.core.R;

/**
 * Lists the denied permissions' group names, then resumes the request on OK or cancels it on
 * Cancel.
 */
public final class RationaleHandler implements Rationale<List<String>> {
    @Override
    public void showRationale(Context context, List<String> denied, final RequestExecutor execute) {

        List<String> permissionNames = PermissionNames.getPermissionNames(context, denied);

        String hint = context.getResources().getString(R.string.permission_ask) + "\n";
        StringBuilder sb = new StringBuilder();
        // Joins names with ',' and no trailing separator; e.g. [camera, storage] becomes
        // "camera,storage".
        for (int i = 0; i < permissionNames.size(); i++) {
            if (i != permissionNames.size() - 1) {
                sb.append(permissionNames.get(i));
                sb.append(",");
            } else {
                sb.append(permissionNames.get(i));
            }
        }
        hint += sb.toString();

        PermissionDialog.show(context, context.getResources().getString(R.string.permission_request_dialog_title), hint, context.getResources().getString(R.string.ok), context.getResources().getString(R.string.cancel), false, isGranted -> {
            if (isGranted) {
                execute.execute();
            } else {
                execute.cancel();
            }
        });
    }
}

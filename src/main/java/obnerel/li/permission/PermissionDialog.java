package obnerel.li.permission;

import android.content.Context;
import android.support.v4.app.j;

import com.afollestad.materialdialogs.b;
import com.afollestad.materialdialogs.f;

import obnerel.li.core.R;

public class PermissionDialog {

    public static void show(Context context, String title, String content, String btnPositive, String btnNegative, boolean isHideBtnNegative, PermissionCallback callback) {
        showDialog(context, title, content, btnPositive, btnNegative, isHideBtnNegative, false, false, callback);
    }

    private static void showDialog(Context context, String title, String content, String btnPositive, String btnNegative, boolean isHideBtnNegative, boolean isHideBtnPositive, boolean isCanceledOnTouchOutside, final PermissionCallback callback) {
        if (!(context instanceof j)) return;
        j activity = (j) context;
        if (activity.isDestroyed()) return;
        f.a_2 dialogBuilder = new f.a_2(context);
        dialogBuilder.a(title);
        dialogBuilder.b(content);
        dialogBuilder.c(btnPositive).a(R.color.black1)
                .a((dialog, which) -> onPositive(callback, dialog, which));
        if (!isHideBtnNegative) {
            dialogBuilder.d(btnNegative).b(R.color.gray1)
                    .b((dialog, which) -> onNegative(callback, dialog, which));
        }
        dialogBuilder.a(isCanceledOnTouchOutside);
        dialogBuilder.b(isHideBtnPositive);
        f materialDialog = dialogBuilder.b();

        PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
        dialogFragment.setDialog(materialDialog);
        dialogFragment.show(activity.f(), "permission");
    }

    private static void onPositive(PermissionCallback callback, f dialog, b
            which) {
        if (callback != null) {
            callback.onResult(true);
        }
        dialog.dismiss();
    }

    private static void onNegative(PermissionCallback callback, f dialog, b
            which) {
        if (callback != null) {
            callback.onResult(false);
        }
        dialog.dismiss();
    }
}

package obnerel.li.permission;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import obnerel.li.core.R;

public class PermissionDialog {

    /**
     * Always shows the positive button and keeps the dialog open on outside touches, so the user
     * has to pick a button.
     */
    public static void show(Context context, String title, String content, String btnPositive, String btnNegative, boolean isHideBtnNegative, PermissionCallback callback) {
        showDialog(context, title, content, btnPositive, btnNegative, isHideBtnNegative, false, false, callback);
    }

    private static void showDialog(Context context, String title, String content, String btnPositive, String btnNegative, boolean isHideBtnNegative, boolean isHideBtnPositive, boolean isCanceledOnTouchOutside, final PermissionCallback callback) {
        // Does nothing, and never calls back, unless context is a FragmentActivity that is not
        // destroyed.
        if (!(context instanceof FragmentActivity)) return;
        FragmentActivity activity = (FragmentActivity) context;
        if (activity.isDestroyed()) return;
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context);
        dialogBuilder.title(title);
        dialogBuilder.content(content);
        dialogBuilder.positiveText(btnPositive).positiveColorRes(R.color.black1)
                .onPositive((dialog, which) -> onPositive(callback, dialog, which));
        if (!isHideBtnNegative) {
            dialogBuilder.negativeText(btnNegative).negativeColorRes(R.color.gray1)
                    .onNegative((dialog, which) -> onNegative(callback, dialog, which));
        }
        dialogBuilder.canceledOnTouchOutside(isCanceledOnTouchOutside);
        // cancelable follows isHideBtnPositive; show() passes false, so back press cannot dismiss
        // the dialog either.
        dialogBuilder.cancelable(isHideBtnPositive);
        MaterialDialog materialDialog = dialogBuilder.build();

        // Hosted in a fragment tagged "permission" so it follows the activity's fragment
        // lifecycle.
        PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
        dialogFragment.setDialog(materialDialog);
        dialogFragment.show(activity.getSupportFragmentManager(), "permission");
    }

    private static void onPositive(PermissionCallback callback, MaterialDialog dialog, DialogAction
            which) {
        // The callback runs before the dialog is dismissed.
        if (callback != null) {
            callback.onResult(true);
        }
        dialog.dismiss();
    }

    private static void onNegative(PermissionCallback callback, MaterialDialog dialog, DialogAction
            which) {
        if (callback != null) {
            callback.onResult(false);
        }
        dialog.dismiss();
    }
}

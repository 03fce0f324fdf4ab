package obnerel.li.permission;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.lang.reflect.Field;

/**
 * DialogFragment that shows a prebuilt Dialog and can be shown after the host saved its state.
 */
public class PermissionDialogFragment extends DialogFragment {

    private Dialog dialog = null;

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to the default dialog when setDialog was not called.
        return dialog == null ? super.onCreateDialog(savedInstanceState) : dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Resets the support DialogFragment's private mDismissed and mShownByMe flags by
        // reflection before adding itself; a failed lookup is only logged.
        try {
            Class cls = Class.forName("android.support.v4.app.DialogFragment");
            Field mDismiss = cls.getDeclaredField("mDismissed");
            mDismiss.setAccessible(true);
            mDismiss.set(this, false);
            Field mShownByMe = cls.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Allows state loss so showing after onSaveInstanceState does not throw.
        ft.commitAllowingStateLoss();
    }
}

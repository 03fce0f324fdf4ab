package obnerel.li.permission;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.h;
import android.support.v4.app.n;
import android.support.v4.app.t;

import java.lang.reflect.Field;

public class PermissionDialogFragment extends h {

    private Dialog dialog = null;

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        return dialog == null ? super.c(savedInstanceState) : dialog;
    }

    @Override
    public void a(n manager, String tag) {
        try {
            Class cls = Class.forName("android.support.v4.app.h");
            Object obj = cls.getConstructor().newInstance();
            Field mDismiss = cls.getDeclaredField("mDismissed");
            mDismiss.setAccessible(true);
            mDismiss.set(obj, false);
            Field mShownByMe = cls.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(obj, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        t ft = manager.a();
        ft.a(this, tag);
        ft.d();
    }
}

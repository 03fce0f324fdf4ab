package com.elvalio.filemanager.view.toast;

import android.content.Context;
import android.widget.Toast;

/** Shows toasts. */
public class ToastUtils {

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}

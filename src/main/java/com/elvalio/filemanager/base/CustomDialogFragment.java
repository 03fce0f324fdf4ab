package com.elvalio.filemanager.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class CustomDialogFragment extends DialogFragment {
    private Dialog dialog = null;

    public CustomDialogFragment setDialog(Dialog dialog) {
        this.dialog = dialog;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return (this.dialog == null) ? super.onCreateDialog(savedInstanceState) : this.dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

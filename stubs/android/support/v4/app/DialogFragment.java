// Stand-in for the Android Support Library (android.support.v4.app.DialogFragment): a fragment that shows the framework Dialog of onCreateDialog and leaves its manager when it is dismissed.
package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;

public class DialogFragment extends Fragment {
    private Dialog dialog;
    private boolean mDismissed;
    private boolean mShownByMe;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    public void show(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    void create(FragmentActivity activity, ViewGroup container) {
        super.create(activity, container);
        dialog = onCreateDialog(null);
        dialog.setOnDismissListener(d -> {
            mDismissed = true;
            activity.getSupportFragmentManager().remove(this);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!mDismissed) dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dialog.dismiss();
    }
}

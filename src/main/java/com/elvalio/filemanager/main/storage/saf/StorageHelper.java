package com.elvalio.filemanager.main.storage.saf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.elvalio.filemanager.core.data.model.StorageAccessHandler;

import java.util.List;

/** Hands the back key to the visible fragment; true when one consumed it. */
public class StorageHelper {

    public static boolean hasRootAccess(FragmentActivity activity) {
        return dispatch(activity.getSupportFragmentManager().getFragments());
    }

    public static boolean checkAccess(Fragment fragment) {
        return dispatch(fragment.getChildFragmentManager().getFragments());
    }

    private static boolean dispatch(List<Fragment> fragments) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof StorageAccessHandler && f.isVisible() && f.getUserVisibleHint()
                    && ((StorageAccessHandler) f).handleBackPressed()) {
                return true;
            }
        }
        return false;
    }
}

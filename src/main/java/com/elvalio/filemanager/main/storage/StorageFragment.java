/*
 * Hosts the storage browser: on view creation it reads the device storage paths, passes each to
 * StorageContentView and adds a new StorageContentView to the container. Refresh, delete and
 * rename actions switch the window back to the MyToolbar bar. A back press first clears any
 * selection in the FileManagerView, then steps up a directory unless the current path is a storage
 * root, and reports that case through inRootPath. getRemovableStoragePath finds the first
 * removable volume by reflection on StorageManager.
 */
package com.elvalio.filemanager.main.storage;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.base.BaseFragment;
import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.core.file.model.FileActionListener;
import com.elvalio.filemanager.main.storage.filemanager.FileManagerView;
import com.elvalio.filemanager.main.storage.ui.StorageContentView;
import com.elvalio.filemanager.view.MyToolbar;
import com.elvalio.filemanager.view.toast.ToastUtils;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.elvalio.filemanager.files.StorageUtils;

public class StorageFragment extends BaseFragment {
    private FrameLayout storageContainer = null;
    public StorageContentView storageView = null;
    private FileManagerView fileManagerView = null;
    /**
     * Set by handleBackPressed: true when the view has no current path or sits at one of the
     * storage roots.
     */
    public boolean inRootPath = false;
    /**
     * Set by handleBackPressed when a back press only cleared a selection.
     */
    public boolean hasCheckedItems = false;
    private TextView fileSizeView;
    private MyToolbar toolBar;
    private Toolbar toolbar;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_storage;
    }

    @Override
    protected void initViews(View rootView) {
        storageContainer = getView().findViewById(R.id.fl_storage);
        // These views belong to the activity window rather than this fragment's layout, so they
        // are looked up from the decor view.
        fileSizeView = getRootView().findViewById(R.id.tv_filesize);
        toolBar = getRootView().findViewById(R.id.tool_bar);
        toolbar = getRootView().findViewById(R.id.toolbars);
        viewPager = getRootView().findViewById(R.id.viewpager);
        String[] storagePaths = StorageUtils.getStoragePaths(ServiceRegistry.getContext());
        // Without storage paths no content view is created, and the rest of setup, including the
        // mount check, is skipped.
        if (storagePaths == null)
            return;
        storageContainer.removeAllViews();
        // Every path is passed to the static setter, in order, before the view is constructed.
        for (String path : storagePaths) {
            StorageContentView.setOperationPath(path);
        }
        storageView = new StorageContentView(getContext(), fileSizeView, toolBar, toolbar);
        storageContainer.addView(storageView);
        // All three actions show the custom toolbar and hide the plain Toolbar.
        storageView.setActionListener(new FileActionListener() {
            @Override
            public void onRefresh() {
                toolBar.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
            }

            @Override
            public void onDelete() {
                toolBar.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
            }

            @Override
            public void onRename() {
                toolBar.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
            }

            @Override
            public void onPathChanged(String pathChanged) {

            }
        });
        // When external storage is mounted the removable path is looked up; otherwise a no-SD-card
        // toast is shown.
        if (isStorageMounted()) {
            getRemovableStoragePath(context);
        } else {
            ToastUtils.show(getContext(), context.getResources().getString(R.string.no_sd_card), Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void loadData() {
    }

    private boolean isStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取可移动存储路径
     *
     * @param activity ;
     * @return 可移动存储绝对路径 ;
     */

    public static String getRemovableStoragePath(Context activity) {
        // Returns the path of the first volume whose isRemovable is true, or null when no volume
        // is removable or one of the four caught reflection exceptions occurs.
        String dir = null;
        StorageManager aStorageManager = (StorageManager) activity
                .getSystemService(Context.STORAGE_SERVICE);
        Class<?> mStorageVolumeClass;
        try {
            // StorageVolume and getVolumeList are reached by reflection; getVolumeList returns an
            // array, which is walked with java.lang.reflect.Array.
            mStorageVolumeClass = Class
                    .forName("android.os.storage.StorageVolume");
            Method getVolumeList = aStorageManager.getClass().getMethod(
                    "getVolumeList");
            Method getPath = mStorageVolumeClass.getMethod("getPath");
            Method isRemovable = mStorageVolumeClass.getMethod("isRemovable");
            Object result = getVolumeList.invoke(aStorageManager);
            final int length = Array.getLength(result);

            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable
                        .invoke(storageVolumeElement);
                if (removable) {
                    dir = path;
                    break;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return dir;
    }

    /**
     * Decor view of the hosting activity, so the fragment must be attached when this is called.
     */
    private View getRootView() {
        return getActivity().getWindow().getDecorView();
    }

    @Override
    public boolean handleBackPressed() {
        // The FileManagerView is looked up again from the fragment's view on each back press.
        fileManagerView = getView().findViewById(R.id.fmv);
        // A press with checked items only deselects them and returns without navigating.
        if (fileManagerView.recycleView.getCheckItemList().size() > 0) {
            hasCheckedItems = true;
            fileManagerView.selectAll(false);
            return false;
        } else {
            hasCheckedItems = false;
        }
        String[] storagePaths = StorageUtils.getStoragePaths(ServiceRegistry.getContext());
        // Only navigate up while the current path is not one of the storage roots
        if (fileManagerView.currentPath == null) {
            inRootPath = true;
        } else {
            // Example: with roots /a and /b and currentPath /b, the first pass sets inRootPath
            // false and the second matches, sets it true and breaks, so no navigation happens; a
            // null or empty list leaves it false.
            if (storagePaths != null && storagePaths.length > 0) {
                for (String path : storagePaths) {
                    if (fileManagerView.currentPath.equals(path)) {
                        inRootPath = true;
                        break;
                    } else {
                        inRootPath = false;
                    }
                }
            } else {
                inRootPath = false;
            }
        }
        // Every branch returns false, so callers learn the outcome only from inRootPath and
        // hasCheckedItems.
        if (!inRootPath) {
            fileManagerView.handleBack();
            return false;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

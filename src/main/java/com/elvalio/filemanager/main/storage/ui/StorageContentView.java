/*
 * A storage screen that browses the directory named by the static operationPath inside a
 * FileManagerView. The constructor inflates the layout and wires the listeners. A directory or
 * path change shows the loading state and calls loadDirectory, which asks CleanDataManager to load
 * the folder. The result comes back through loadListener, which fills the list and ends the
 * loading state. The new-folder dialog tries direct creation first, then creation through a
 * resolved SAF item; if neither works, it starts the tree-access flow. The sort dialog saves the
 * chosen order. Detaching the view dismisses both dialogs.
 */
package com.elvalio.filemanager.main.storage.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.base.SafGuideDialog;
import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.core.file.intf.CategoryView;
import com.elvalio.filemanager.core.file.model.CleanDataManager;
import com.elvalio.filemanager.core.file.model.FileActionListener;
import com.elvalio.filemanager.core.file.model.FileItem;
import com.elvalio.filemanager.files.AppActions;
import com.elvalio.filemanager.main.storage.dialog.BaseDialog;
import com.elvalio.filemanager.main.storage.filemanager.FileAddDialog;
import com.elvalio.filemanager.main.storage.filemanager.FileManagerView;
import com.elvalio.filemanager.main.storage.filemanager.FileSortDialog;
import com.elvalio.filemanager.main.storage.saf.SafUtils;
import com.elvalio.filemanager.main.storage.saf.StoragePaths;
import com.elvalio.filemanager.view.MyToolbar;
import com.elvalio.filemanager.view.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import obnerel.li.device.Analytics;
import com.elvalio.filemanager.files.FileUtils;
import com.elvalio.filemanager.files.StorageUtils;

public class StorageContentView extends BaseStorageView {

    /**
     * Static and shared by all instances; it must be set before construction, because setupViews
     * reads it to build the root item and the starting path.
     */
    private static String operationPath;
    private MyToolbar toolbar;
    private Toolbar supportToolbar;
    private TextView titleView;
    private FileManagerView fileManagerView = null;
    private ProgressBar loadingProgressBar;
    private FileAddDialog newFolderDialog;
    private FileSortDialog sortDialog;
    private CleanDataManager loader;
    private Context hostContext;

    public static String getOperationPath() {
        return operationPath;
    }

    public static void setOperationPath(String operationPath) {
        StorageContentView.operationPath = operationPath;
    }

    /**
     * setupViews runs inside the constructor, so the title and toolbar views must already be
     * assigned when it is reached.
     */
    public StorageContentView(Context context, TextView title, MyToolbar toolBar, Toolbar supporttoolBar) {
        super(context);
        this.titleView = title;
        this.toolbar = toolBar;
        this.supportToolbar = supporttoolBar;
        this.hostContext = context;
        setupViews();
    }

    /**
     * The anonymous FileActionListener in setupViews reads this field only when an event fires, so
     * setting it after construction still takes effect.
     */
    public void setActionListener(FileActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void setupViews() {
        LayoutInflater.from(context).inflate(R.layout.view_main_content_storage, this);
        fileManagerView = findViewById(R.id.fmv);
        loadingProgressBar = findViewById(R.id.progress_bar);
        fileManagerView.setListener(new FileManagerView.FileManagerListener() {

            @Override
            public void onRefresh() {
                fileManagerView.notifyListener();
            }

            @Override
            public void onDirectoryChanged(FileItem item) {
                // The loading state goes on before the load starts, so item clicks stay blocked
                // until loadListener's onResult turns them back on.
                showLoading();
                loadDirectory(item);
            }

            @Override
            public void onItemOpened(FileItem mCurrentFile) {
            }
        });
        fileManagerView.setType(4097);
        fileManagerView.setTitleViews(titleView, toolbar, supportToolbar);
        final CleanDataManager dataManager = (CleanDataManager) ServiceRegistry.getInstance().getComponent(CleanDataManager.class);
        // The root item comes from operationPath, so a null or stale static value becomes the
        // initial directory as it is.
        FileItem root = dataManager.createFileItem(operationPath);
        fileManagerView.setDirectory(root);
        fileManagerView.currentPath = operationPath;
        fileManagerView.setActionListener(new FileActionListener() {

            @Override
            public void onRefresh() {
                actionListener.onRefresh();
            }

            // A delete is reported to the outer listener as a refresh, so the host reloads rather
            // than handling a separate delete event.
            @Override
            public void onDelete() {
                actionListener.onRefresh();
            }

            @Override
            public void onRename() {
                actionListener.onRename();

            }

            // Builds an item for the changed path and reloads that item's parent, which keeps the
            // listing on the folder that contains the changed entry.
            @Override
            public void onPathChanged(String path) {
                FileItem changedItem = dataManager.createFileItem(path);
                showLoading();
                loadDirectory(changedItem.getParent());
            }
        });
    }

    /**
     * A null folder returns before any loader call, so loadListener gets no callback for it.
     */
    private void loadDirectory(FileItem root) {
        if (root == null) {
            return;
        }
        // The loader is fetched again from the registry on each call and kept in a field. The
        // folder contents arrive asynchronously through loadListener, not as a return value.
        loader = (CleanDataManager) ServiceRegistry.getInstance().getComponent(CleanDataManager.class);
        loader.loadFolder(root, loadListener);
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(R.string.storage_title);
    }

    @Override
    public boolean handleAction(int action) {
        // Action 4097 is passed to fileManagerView.handleBack, and its result tells the caller
        // whether the action was consumed; every other value returns false.
        if (4097 == action) {
            return fileManagerView.handleBack();
        } else if (4098 == action) {
            return false;
        }
        return false;
    }

    /**
     * Callback given to loadFolder. onRefresh shows the loading state, onResult replaces the list,
     * and onUpdate is ignored.
     */
    CategoryView loadListener = new CategoryView<FileItem>() {

        @Override
        public void onRefresh() {
            showLoading();
        }

        @Override
        public void onResult(List list) {
            // A null result only ends the loading state and keeps the current list as it was.
            if (list == null) {
                hideLoading();
                return;
            }
            // The cast needs the loader to deliver an ArrayList; any other List implementation
            // throws ClassCastException.
            fileManagerView.setListItem((ArrayList<FileItem>) list);
            hideLoading();
        }

        @Override
        public void onUpdate() {
        }

    };

    private FileActionListener actionListener;

    public void showNewFolderDialog() {
        Analytics.logEvent("storage",
                "new_folder", null);
        // Returns early when the hosting Activity is finishing or destroyed, so no dialog is
        // attached to a window that is going away.
        if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
            return;
        }
        newFolderDialog = new FileAddDialog(context);
        newFolderDialog.setTitle(getResources().getString(R.string.toolbar_add));
        newFolderDialog.setButtonTexts(getResources().getString(R.string.ok), getResources().getString(R.string.cancel));
        newFolderDialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                final String newName = newFolderDialog.getInputText();
                // An empty name returns without closing the dialog, so the user can type again.
                if (TextUtils.isEmpty(newName)) {
                    return;
                }
                final FileItem currentFolder = fileManagerView.getCurrentFile();
                if (currentFolder == null) {
                    return;
                }
                // Direct file-system creation comes first. On success the change is announced, the
                // list is refreshed, a toast is shown and the dialog closes.
                if (FileUtils.createDirectory(currentFolder.getPath(), newName)) {
                    AppActions.notifyChanged(hostContext, currentFolder.getPath());
                    fileManagerView.notifyListener();
                    ToastUtils.show(context,
                            getResources().getString(
                                    R.string.file_manager_add_success_toast_title), Toast.LENGTH_SHORT);
                    newFolderDialog.cancel();
                } else {
                    // fall back to the SAF tree when the folder cannot be created directly
                    CleanDataManager dataManager = (CleanDataManager) ServiceRegistry.getInstance().getComponent(CleanDataManager.class);
                    FileItem saf = dataManager.resolveFile(currentFolder);
                    // A null result means the folder has no SAF tree to fall back on, so the user
                    // is guided through granting tree access.
                    if (saf == null) {
                        SafGuideDialog guideDialog = new SafGuideDialog(context);
                        guideDialog.setDescription(context.getResources()
                                .getString(
                                        R.string.file_manager_saf_guide_description,
                                        StorageUtils.getDisplayName(context, currentFolder.getPath())));
                        guideDialog.setListener(new SafGuideDialog.SafGuideListener() {

                            @Override
                            public void onConfirm() {
                                // Before the tree picker opens, this replaces any earlier pending
                                // operation with a new one. It holds the current folder as its
                                // only item, operation 4608 and the typed name.
                                fileManagerView.clearPendingOperation();
                                fileManagerView.pendingItems =new ArrayList<FileItem>();
                                fileManagerView.pendingItems
                                        .add(currentFolder);
                                fileManagerView.setPendingOperation(
                                        4608,
                                        fileManagerView.pendingItems, newName,
                                        null);
                                // Opens the ACTION_OPEN_DOCUMENT_TREE picker through
                                // startActivityForResult, using the request code fixed inside
                                // SafUtils.
                                SafUtils.requestTreeAccess((Activity) context);
                                newFolderDialog.cancel();
                            }

                            @Override
                            public void onCancel() {

                            }

                        });
                        guideDialog.showDialog(true, false);
                    } else {
                        // Creation goes through the resolved SAF item. The dialog closes whether
                        // it succeeds or fails, and a toast reports which happened.
                        if (saf.createDirectory(newName)) {
                            AppActions.notifyChanged(hostContext, saf.getPath());
                            fileManagerView.notifyListener();
                            ToastUtils.show(context,
                                    getResources().getString(
                                            R.string.file_manager_add_success_toast_title), Toast.LENGTH_LONG);
                        } else {
                            ToastUtils.show(context, getResources()
                                    .getString(R.string.request_fail), Toast.LENGTH_LONG);
                        }
                        newFolderDialog.cancel();
                    }
                }
            }

            @Override
            public void onCancel() {
                newFolderDialog.cancel();
            }

        });

        newFolderDialog.showDialog();
    }

    public void showSortDialog() {
        Analytics.logEvent("storage",
                "sort", null);
        if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
            return;
        }
        sortDialog = new FileSortDialog(context);
        sortDialog.setTitle(getResources().getString(R.string.toolbar_sort));
        sortDialog.setButtonTexts(getResources().getString(R.string.ok),
                getResources().getString(R.string.cancel));
        // The dialog opens preset to the sort type last saved through StoragePaths.
        sortDialog.setSortType(StoragePaths.getSortType(ServiceRegistry
                .getContext()));
        sortDialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                // The loading state is shown before the new sort type is saved to StoragePaths and
                // then applied to the list.
                showLoading();
                int sortType = sortDialog.getSortType();
                StoragePaths.saveSortType(ServiceRegistry
                        .getContext(), sortType);
                fileManagerView.setSortType(sortType);
                sortDialog.cancel();
            }

            @Override
            public void onCancel() {
                sortDialog.cancel();
            }

        });
        sortDialog.showDialog();
    }

    private void showLoading() {
        // Item clicks are turned off while the progress bar is visible, and hideLoading turns them
        // back on, so items cannot be opened in the middle of a load.
        fileManagerView.setCanClickItem(false);
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        fileManagerView.setCanClickItem(true);
        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both dialogs are dismissed when the view leaves its window, so they do not stay on
        // screen after the view is gone. A dialog that was never created is null and is skipped.
        if (sortDialog != null)
            sortDialog.dismiss();
        if (newFolderDialog != null)
            newFolderDialog.dismiss();
    }

}

/*
 * Drives a file-browser panel: it inflates a layout holding a breadcrumb navigation view, a file
 * list and a bottom action toolbar, and turns clicks on them into navigation or file operations.
 * How a list click is handled depends on two shared fields: the list type (4097 storage, 4098
 * plain list, 4099 download) and the display mode (4097 browse, 4098 select, 4099 edit). The
 * bottom toolbar acts on the checked items: move, copy, delete, favorite toggle, rename and
 * details. When the target storage needs Storage Access Framework (SAF) permission, the operation
 * is saved in the pending-operation fields and tree access is requested. executePendingOperation
 * later replays that saved operation. Results go to the host through FileManagerListener, the
 * separate download listener and FileActionListener.
 */
package com.elvalio.filemanager.main.storage.filemanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.provider.DocumentFile;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.base.SafGuideDialog;
import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.core.file.model.CleanDataManager;
import com.elvalio.filemanager.core.file.model.FileActionListener;
import com.elvalio.filemanager.core.file.model.FileItem;
import com.elvalio.filemanager.core.file.model.SizeCalculatorService;
import com.elvalio.filemanager.files.AppActions;
import com.elvalio.filemanager.main.storage.dialog.BaseDialog;
import com.elvalio.filemanager.main.storage.saf.SafUtils;
import com.elvalio.filemanager.view.MyToolbar;
import com.elvalio.filemanager.view.toast.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import obnerel.li.device.TimeUtils;
import obnerel.li.device.DeviceInfo;
import com.elvalio.filemanager.files.FileUtils;
import obnerel.li.device.Analytics;
import obnerel.li.device.MediaHelper;
import com.elvalio.filemanager.files.FileSizeFormatter;
import com.elvalio.filemanager.files.StorageUtils;

public class FileManagerView extends FrameLayout {
    /**
     * Stored only so it can be passed to renameSelected when the rename toolbar action fires.
     */
    private int viewType;
    /**
     * These three header views come from the host through setTitleViews and stay null until then.
     * The click handlers check them for null, but selectAll uses them without a check.
     */
    private Toolbar toolbar;
    private MyToolbar selectionToolbar;
    private TextView titleText;

    public interface FileManagerListener {
        void onDirectoryChanged(FileItem fileItem);
        void onItemOpened(FileItem fileItem);
        void onRefresh();
    }

    /**
     * Receives directory changes, folders opened in plain-list mode and refresh requests. The
     * download listener is called only from notifyListener, and only while the type is 4099.
     */
    private FileManagerListener listener = null;
    private FileManagerListener downloadListener = null;
    /**
     * Told about finished file operations through onRefresh, onDelete, onRename and onPathChanged,
     * separately from the navigation listener.
     */
    private FileActionListener actionListener = null;
    private Context context = null;

    private FileManagerNavigationView navigationView = null;
    public FileManagerRecycleView recycleView = null;
    private FileManagerToolbarView toolbarView = null;

    // list type: 4097 storage, 4098 plain list, 4099 download
    private int type = 4097;
    // display mode: 4097 browse, 4098 select, 4099 edit
    private int displayType = 4097;
    /**
     * Kept in step with navigation: it is updated when a folder is opened from the list, when a
     * breadcrumb is clicked and after resetNavigation steps back.
     */
    public String currentPath;
    /**
     * While false, both item clicks and check changes from the list are ignored, so neither
     * navigation nor selection changes.
     */
    private boolean canClickItem = true;
    /**
     * These four fields together record one operation that is waiting for SAF permission.
     * setPendingOperation fills them, clearPendingOperation resets them to 0 and null, and
     * executePendingOperation reads them according to operationType.
     */
    public List<FileItem> pendingItems = null;
    private int operationType = 0;
    private Object operationArg = null;
    private Object operationArg2 = null;

    /**
     * context is assigned before initView runs, because initView inflates the layout and wires
     * listeners using it.
     */
    public FileManagerView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FileManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setListener(FileManagerListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(FileManagerListener listener) {
        this.downloadListener = listener;
    }

    public void setActionListener(FileActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * The layout must contain the navigation, list and toolbar views under these ids, because each
     * result is used right away without a null check.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_file_manager, this);

        navigationView = findViewById(R.id.fmnv);
        // A breadcrumb click moves the panel to that directory; a null item is ignored.
        navigationView.setListener(new FileManagerNavigationView.NavigationListener() {
            @Override
            public void onDirectoryClick(FileItem fileItem) {
                if (fileItem == null) {
                    return;
                }

                // setDirectory informs the listener first, and currentPath is updated afterwards.
                setDirectory(fileItem);
                currentPath = fileItem.getPath();
            }
        });

        recycleView = findViewById(R.id.fmlv);
        recycleView.setListener(new FileManagerRecycleView.ItemListener() {
            @Override
            public void onItemClick(int position, FileItem fileItem) {
                // Clicks are dropped while clicking is disabled or when the row has no file item.
                if (fileItem == null || !canClickItem) {
                    return;
                }

                switch (displayType) {
                    case 4097:
                        // Storage and download lists navigate inside this view. Plain lists
                        // instead pass folder clicks to the listener, which decides where to go.
                        if (4097 == type || 4099 == type) {
                            if (fileItem.isDirectory()) {
                                currentPath = fileItem.getPath();
                                openFolder(fileItem);
                            } else {
                                // Opening a file can throw, for example when no application
                                // handles its type; the exception becomes a short "unsupported"
                                // toast and does not reach the list.
                                try {
                                    AppActions.openFile(context, fileItem.getPath());
                                } catch (Exception e) {
                                    Toast.makeText(context, context.getResources().getString(R.string
                                            .unsupported_file_types), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (4098 == type) {
                            if (fileItem.isDirectory()) {
                                if (listener != null) {
                                    listener.onItemOpened(fileItem);
                                }
                            } else {
                                try {
                                    AppActions.openFile(context, fileItem.getPath());
                                } catch (Exception e) {
                                    Toast.makeText(context, context.getResources().getString(R.string
                                            .unsupported_file_types), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        break;
                    // In select mode a click flips the row's checked state instead of opening it.
                    case 4098: // 选择模式
                        boolean checked = !recycleView.isItemChecked(position);
                        recycleView.setItemChecked(position, checked);

                        int count = recycleView.getCheckItemList().size();
                        if (count > 0) {
                            if (null != toolbar) {
                                toolbar.setVisibility(VISIBLE);
                            }
                            if (null != selectionToolbar) {
                                selectionToolbar.setVisibility(GONE);
                            }
                            if (null != titleText) {
                                // The title is the checked count placed directly before a string
                                // resource, so with 3 checked the text starts with "3".
                                titleText.setText(recycleView.getCheckItemList().size() + getResources().getString(R.string.main_title));
                            }
                            // Rename is offered only when exactly one item is checked.
                            updateToolbarItems(1 == count);
                        } else {
                            if (null != selectionToolbar) {
                                selectionToolbar.setVisibility(VISIBLE);
                            }
                            if (null != toolbar) {
                                toolbar.setVisibility(GONE);
                            }
                            // Unchecking the last item returns to browse mode, and that slides the
                            // action toolbar out.
                            setDisplayType(4097);
                        }
                        break;
                    // Edit mode is set while the move or copy destination dialog is open, and
                    // clicks then do nothing.
                    case 4099: // 编辑模式
                        break;
                }
            }

            @Override
            public void onItemCheckChanged(int position, FileItem fileItem, boolean checked) {
                if (!canClickItem) {
                    return;
                }

                int count = recycleView.getCheckItemList().size();
                if (count > 0) {
                    if (null != selectionToolbar) {
                        selectionToolbar.setVisibility(GONE);
                    }
                    if (null != toolbar) {
                        toolbar.setVisibility(VISIBLE);
                    }
                    if (null != titleText) {
                        titleText.setText(recycleView.getCheckItemList().size() + getResources().getString(R.string.main_title));
                    }
                    updateToolbarItems(1 == count);

                    if (4097 == displayType) {
                        setDisplayType(4098);
                    }
                } else {
                    if (null != selectionToolbar) {
                        selectionToolbar.setVisibility(VISIBLE);
                    }
                    if (null != toolbar) {
                        toolbar.setVisibility(GONE);
                    }
                    // Going back to browse mode happens only from select mode, so edit mode is
                    // left unchanged when the selection empties.
                    if (4098 == displayType) {
                        setDisplayType(4097);
                    }
                }
            }
        });

        toolbarView = findViewById(R.id.fmtv);
        // Maps toolbar ids to actions: 4097 move, 4098 copy, 4099 delete, 4101 favorite, 4102
        // rename and 4103 details. Each action logs an analytics event first. updateToolbarItems
        // offers the same ids.
        toolbarView.setListener(new FileManagerToolbarView.ToolbarItemListener() {
            @Override
            public void onItemClick(int itemId) {
                switch (itemId) {
                    case 4097:
                        Analytics.logEvent("storage", "shera", null);
                        moveSelected();
                        break;
                    case 4098:
                        Analytics.logEvent("storage", "copy", null);
                        copySelected();
                        break;
                    case 4099:
                        Analytics.logEvent("storage", "delete", null);
                        deleteSelected();
                        break;
                    case 4101:
                        Analytics.logEvent("storage", "like", null);
                        favoriteSelected();
                        break;
                    case 4102:
                        Analytics.logEvent("storage", "rename", null);
                        renameSelected(viewType);
                        break;
                    case 4103:
                        Analytics.logEvent("storage", "detail", null);
                        showDetails();
                        break;
                    default:
                        break;
                }
            }
        });
        // The action toolbar starts hidden and appears only through the slide-in animation when
        // select mode begins.
        toolbarView.setVisibility(GONE);
    }

    /**
     * Handles a back press, and the order of checks decides what it does. A non-empty selection is
     * cleared first, returning false. A download list then steps back unless the navigation is at
     * two levels, returning false after stepping back and true otherwise. In browse mode a storage
     * list steps back and returns true unless only the root remains, which returns false. A plain
     * list steps back and returns true. Select and edit modes return to browse mode and return
     * true.
     */
    public boolean handleBack() {
        if (recycleView.getCheckItemList().size() > 0) {
            recycleView.setAllItemCheck(false);
            return false;
        } else if (4099 == type) {
            if (!navigationView.isTwoLevels()) {
                resetNavigation();
                return false;
            } else {
                return true;
            }
        } else if (4097 == displayType) {
            if (4097 == type) {
                if (!navigationView.isRootOnly()) {
                    resetNavigation();
                    return true;
                } else {
                    return false;
                }
            } else if (4098 == type) {
                if (recycleView.getCheckItemList().size() > 0) {
                    setDisplayType(4097);
                }
                resetNavigation();
                return true;
            }
        } else if (4098 == displayType) {
            setDisplayType(4097);
            return true;
        } else if (4099 == displayType) {
            setDisplayType(4097);
            return true;
        }
        return false;
    }

    /**
     * The current directory is whatever the navigation view reports, not currentPath.
     */
    public FileItem getCurrentFile() {
        return navigationView.getCurrentFile();
    }

    /**
     * 设置视图的类型.
     */
    public void setType(int type) {
        // Only storage and download lists show the breadcrumb view; a plain list hides it. Other
        // values change the type but leave visibility as it was.
        this.type = type;
        if (4097 == type || 4099 == type) {
            navigationView.setVisibility(VISIBLE);
        } else if (4098 == type) {
            navigationView.setVisibility(GONE);
        }
    }

    /**
     * 设置视图管理类型.
     *
     */
    public void setViewType(int type) {
        this.viewType = type;
    }

    /**
     * Must be called before selectAll, which uses these views without null checks.
     */
    public void setTitleViews(TextView tv, MyToolbar selectionToolbar, Toolbar toolbar){
        this.titleText = tv;
        this.selectionToolbar = selectionToolbar;
        this.toolbar = toolbar;
    }

    /**
     * Only browse mode and select mode animate the action toolbar. Edit mode (4099) changes the
     * field and leaves the toolbar exactly as it is.
     */
    private void setDisplayType(int type) {
        this.displayType = type;
        if (4097 == displayType) {
            hideToolbar();
        } else if (4098 == displayType) {
            showToolbar();
        }
    }

    /**
     * The sort value is ignored here; the call only asks the listener to reload through
     * notifyListener.
     */
    public void setSortType(int type) {
        notifyListener();
    }

    /**
     * 强制改变管理视图的工作目录.
     *
     */
    public void setDirectory(FileItem directory) {
        if (directory == null) {
            return;
        }

        navigationView.setDirectory(directory);

        if (listener != null) {
            listener.onDirectoryChanged(directory);
        }
    }

    /**
     * Wraps each non-null item in a FileListEntry of entry type 4096 and replaces the list with
     * them. Null items are skipped, and a null list leaves the current list unchanged.
     */
    public void setListItem(List<FileItem> fileItems) {
        if (fileItems == null) {
            return;
        }

        List<FileListEntry> entities = new ArrayList<>();
        for (FileItem fileItem : fileItems) {
            if (fileItem == null) {
                continue;
            }

            FileListEntry entity = new FileListEntry();
            entity.type = 4096;
            entity.item = fileItem;
            entities.add(entity);
        }

        recycleView.setItemListByType(entities, 4096);
    }

    /**
     * Unlike setDirectory, this adds the folder through the navigation view's addDirectory, then
     * reports the change to the listener.
     */
    private void openFolder(FileItem fileItem) {
        if (fileItem == null) {
            return;
        }

        navigationView.addDirectory(fileItem);

        if (listener != null) {
            listener.onDirectoryChanged(fileItem);
        }
    }

    /**
     * Steps the breadcrumb back one level. If the navigation then has no current file, neither
     * currentPath nor the listener is touched.
     */
    private void resetNavigation() {
        navigationView.goBack();

        FileItem item = navigationView.getCurrentFile();
        if (item == null) {
            return;
        }

        currentPath = item.getPath();

        if (listener != null) {
            listener.onDirectoryChanged(item);
        }
    }

    /**
     * Requests a reload in a way that depends on the type. A storage list reports its current
     * directory to the main listener. A download list reports it to the download listener and also
     * calls onRefresh on the main listener. A plain list only calls onRefresh. Storage and
     * download lists do nothing when the navigation has no current file.
     */
    public void notifyListener() {
        if (4097 == type) {
            FileItem item = navigationView.getCurrentFile();
            if (item == null) {
                return;
            }
            if (listener != null) {
                listener.onDirectoryChanged(item);
            }
        } else if (4099 == type) {
            FileItem item = navigationView.getCurrentFile();
            if (item == null) {
                return;
            }
            if (downloadListener != null) {
                downloadListener.onDirectoryChanged(item);
            }

            if (listener != null) {
                listener.onRefresh();
            }

        } else if (4098 == type) {
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    /**
     * Builds the toolbar id list in display order: with one item checked it has six ids including
     * rename (4102); with two or more it has five.
     */
    private void updateToolbarItems(boolean single) {
        List<Integer> items = new ArrayList<>();
        items.add(4097);
        items.add(4098);
        items.add(4099);
        items.add(4101);
        if (single) {
            items.add(4102);
        }
        items.add(4103);

        toolbarView.setToolbarItem(items);
    }

    private void showToolbar() {
        if (null == toolbarView) {
            return;
        }

        // A toolbar that is already visible is hidden first, so the slide-in below always starts
        // from a hidden state.
        if (toolbarView.getVisibility() == VISIBLE) {
            toolbarView.setVisibility(GONE);
        }

        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The toolbar is made visible only when the animation starts, so it appears
                // already placed at its starting offset.
                toolbarView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Slides the toolbar from one full height below its place (translationY = height) up to 0.
        // A toolbar 56 pixels tall starts 56 pixels down.
        ObjectAnimator animator = ObjectAnimator.ofFloat(toolbarView, "translationY",
                new float[] {
                toolbarView.getHeight(),
                0f
        });
        animator.setInterpolator(new DecelerateInterpolator());

        set.playTogether(new Animator[] {animator});
        set.start();
    }

    /**
     * The reverse of showToolbar: it slides from 0 down by the toolbar's height and sets GONE only
     * at the end, so the toolbar stays visible while it moves.
     */
    private void hideToolbar() {
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                toolbarView.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ObjectAnimator animator = ObjectAnimator.ofFloat(toolbarView, "translationY",
                new float[] {
                0f,
                toolbarView.getHeight()
        });
        animator.setInterpolator(new DecelerateInterpolator());

        set.playTogether(new Animator[] {animator});
        set.start();
    }

    /**
     * Toggles each checked item in favorites category 8193: items already there are removed and
     * the others are added. Null entries are skipped.
     */
    private void favoriteSelected() {
        List<FileItem> files = recycleView.getCheckItemList();
        if (files == null) {
            return;
        }

        CleanDataManager cleanDataManager = (CleanDataManager) ServiceRegistry.getInstance().getComponent
                (CleanDataManager.class);

        FileItem fileItem = null;
        for (int i = 0, size = files.size(); i < size; i++) {
            fileItem = files.get(i);
            if (fileItem == null) {
                continue;
            }

            if (cleanDataManager.containsFavorite(8193, fileItem)) {
                cleanDataManager.removeFavoriteItem(8193, fileItem);
            } else {
                cleanDataManager.addFavoriteItem(8193, fileItem);
            }
        }

        notifyListener();
        if (actionListener != null) {
            actionListener.onRefresh();
        }
        // After toggling, the list reloads, the action listener refreshes, and the view returns to
        // browse mode, which hides the toolbar.
        setDisplayType(4097);
    }

    private void moveSelected() {
        // Edit mode blocks list clicks while the destination dialog is open; setDisplayType does
        // not animate for this value.
        setDisplayType(4099);
        final FileManagerDestinationDialog dialog = new FileManagerDestinationDialog(context);
        CleanDataManager cleanDataManager = (CleanDataManager) ServiceRegistry.getInstance().getComponent
                (CleanDataManager.class);
        // The destination picker opens at the storage root.
        FileItem startFile = cleanDataManager.createFileItem(StorageUtils.getRootPath());
        dialog.setStartFile(startFile);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling returns to select mode so the checked items stay usable. onConfirm
                // sets browse mode before calling dialog.cancel(), so a cancel that comes from a
                // confirm finds mode 4097 and leaves it unchanged.
                if (4099 == displayType) {
                    setDisplayType(4098);
                }
            }
        });
        dialog.setConfirmListener(new FileManagerDestinationDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The checked list is read when the user confirms, not when the dialog opens.
                List<FileItem> files = recycleView.getCheckItemList();
                final FileItem targetItem = files == null ? null : dialog.getCurrentFile();
                boolean pastOver = false;
                if(files != null && targetItem != null){
                    boolean guideShown = false;
                    for(int i = 0, size = files.size(); i < size; i++){
                        final FileItem item = files.get(i);
                        if(item == null){
                            continue;
                        }
                        ((CleanDataManager) ServiceRegistry.getInstance().getComponent
                                (CleanDataManager.class)).resolveFile(item);
                        // SAF access is checked for the destination path. Every item that needs it
                        // gets its own guide dialog, but only the first guide is shown, so only
                        // that item's confirm can record a pending move.
                        if(StorageUtils.requiresSaf(context, targetItem.getPath())){
                            final SafGuideDialog guideDialog = new SafGuideDialog(context);
                            guideDialog.setDescription(context.getResources().getString
                                    (R.string.file_manager_saf_guide_description, StorageUtils
                                            .getDisplayName(context, item.getPath())));
                            guideDialog.setListener(new SafGuideDialog.SafGuideListener() {
                                @Override
                                public void onConfirm() {
                                    clearPendingOperation();
                                    pendingItems = new ArrayList<>();
                                    pendingItems.add(targetItem);
                                    // For a move, the pending list holds the destination,
                                    // operationArg holds the item's name and operationArg2 holds
                                    // the source item. executePendingOperation later resolves the
                                    // destination and calls moveItem with them.
                                    setPendingOperation(4097, pendingItems, item
                                            .getName(), item);
                                    SafUtils.requestTreeAccess((Activity) context);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            // only the first item that needs access shows the guide
                            if(!guideShown){
                                guideDialog.showDialog(true, false);
                                guideShown = true;
                            }
                        } else {
                            // The pending move is recorded before the rename so that, if the
                            // rename fails, executePendingOperation already has what it needs to
                            // copy the item and then delete the source.
                            clearPendingOperation();
                            pendingItems = new ArrayList<>();
                            pendingItems.add(targetItem);
                            setPendingOperation(4097,
                                    pendingItems, item.getName(), item);
                            // A move is tried first as a rename to the destination folder joined
                            // with the item's name. If that fails, the copy-then-delete path is
                            // used instead.
                            if(!item.renameTo(FileUtils.joinPath(targetItem.getPath(), item.getName()))){
                                executePendingOperation();
                            } else {
                                pastOver = true;
                            }
                        }
                    }
                }
                // The action listener refreshes whatever the outcome. The list reload and the
                // success toast follow only if at least one rename succeeded.
                if (actionListener != null) {
                    actionListener.onRefresh();
                }
                if(pastOver){
                    notifyListener();
                    Toast.makeText(context, getResources().getString
                            (R.string.file_manager_cut_success_toast_title), Toast.LENGTH_SHORT).show();
                }
                // Browse mode is set before dialog.cancel() so the cancel listener does not put
                // select mode back.
                setDisplayType(4097);
                dialog.cancel();
            }
        });
        dialog.showAtBottom();
    }

    /**
     * Works like moveSelected, with the same edit-mode, cancel-listener and SAF-guide handling.
     * The difference is that items are copied through copyTo.
     */
    private void copySelected() {
        setDisplayType(4099);
        final FileManagerDestinationDialog dialog = new FileManagerDestinationDialog(context);
        CleanDataManager cleanDataManager = (CleanDataManager) ServiceRegistry.getInstance().getComponent
                (CleanDataManager.class);
        FileItem startFile = cleanDataManager.createFileItem(StorageUtils.getRootPath());
        dialog.setStartFile(startFile);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (4099 == displayType) {
                    setDisplayType(4098);
                }
            }
        });
        dialog.setConfirmListener(new FileManagerDestinationDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                List<FileItem> files = recycleView.getCheckItemList();
                final FileItem targetItem = dialog.getCurrentFile();
                boolean pastOver = false;
                if(files != null && targetItem != null){
                    boolean guideShown = false;
                    for(int i = 0, size = files.size(); i < size; i++){
                        final FileItem item = files.get(i);
                        if(item == null){
                            continue;
                        }
                        // As in moveSelected, only the first item whose destination needs SAF
                        // shows a guide.
                        if(StorageUtils.requiresSaf(getContext(), targetItem.getPath())) {
                            final SafGuideDialog guideDialog = new SafGuideDialog(context);
                            guideDialog.setDescription(getResources().getString
                                    (R.string.file_manager_saf_guide_description, StorageUtils
                                            .getDisplayName(context, item.getPath())));
                            guideDialog.setListener(new SafGuideDialog.SafGuideListener() {
                                @Override
                                public void onConfirm() {
                                    clearPendingOperation();
                                    pendingItems = new ArrayList<>();
                                    pendingItems.add(item);
                                    // The copy record is the reverse of the move record: the
                                    // pending list holds the source item and operationArg2 holds
                                    // the destination folder. copyItem receives them in that
                                    // order.
                                    setPendingOperation(4098, pendingItems, item.getName(),
                                            targetItem);
                                    SafUtils.requestTreeAccess((Activity) context);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            // only the first item that needs access shows the guide
                            if(!guideShown){
                                guideDialog.showDialog(true, false);
                                guideShown = true;
                            }
                        } else {
                            // The pending copy is recorded before copyTo so a failed result can be
                            // retried right away through executePendingOperation.
                            clearPendingOperation();
                            pendingItems = new ArrayList<>();
                            pendingItems.add(item);
                            setPendingOperation(4098,
                                    pendingItems, item.getName(), targetItem);
                            // copyTo returns a status code that the toasts below interpret: 200
                            // success, 201 failure and 202 already exists. Any code other than 200
                            // first retries through executePendingOperation.
                            int res = item.copyTo(FileUtils.joinPath(targetItem.getPath(), item.getName()));
                            if(res == 200){
                                pastOver = true;
                            } else {
                                executePendingOperation();
                            }
                            // This toast comes after the retry, so a 201 or 202 result can show
                            // two toasts: one from the retry and one from here. Other codes get no
                            // toast from this switch.
                            switch (res){
                                case 200:
                                    ToastUtils.show(context, item.getName() + getResources().getString(R.string
                                                    .file_manager_copy_success_toast_title),
                                            Toast.LENGTH_SHORT);
                                    break;
                                case 201:
                                    ToastUtils.show(context,
                                            item.getName() + getResources().getString(R.string.copy_fail),
                                            Toast.LENGTH_SHORT);
                                    break;
                                case 202:
                                    ToastUtils.show(context, item.getName() + " file is exists",
                                            Toast.LENGTH_SHORT);
                                    break;
                            }
                        }
                    }
                }
                if(actionListener != null){
                    actionListener.onRefresh();
                }
                // The list reloads only if at least one item copied successfully on the first try.
                if(pastOver){
                    notifyListener();
                }
                setDisplayType(4097);
                dialog.cancel();
            }
        });
        dialog.showAtBottom();
    }

    /**
     * Asks for confirmation, then deletes the checked items. If any item cannot be resolved, it
     * shows a SAF guide instead of deleting anything.
     */
    private void deleteSelected() {
        // The checked list is captured when the dialog is built, and the confirm handler works on
        // that same list.
        final List<FileItem> files = recycleView.getCheckItemList();
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(getResources().getString(R.string.file_manager_toolbar_delete_title));
        // The description is filled with the number of checked items; for 4 items the resource is
        // formatted with 4.
        dialog.setDescription(getResources().getString(R.string.file_manager_delete_dialog_description,
                recycleView.getCheckItemList().size()));
        dialog.setButtonTexts(getResources().getString(R.string.ok), getResources().getString(R.string.cancel));
        dialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                CleanDataManager cleanDataManager = (CleanDataManager) ServiceRegistry.getInstance().getComponent
                        (CleanDataManager.class);
                FileItem item = null;
                List<FileItem> items = new ArrayList<>();
                boolean hasSafNotAuth = false;
                // Each non-null item is resolved through the data manager. A null result means
                // access is missing, and the loop stops at that first item.
                for (FileItem file : files) {
                    item = file;
                    if (item == null) {
                        continue;
                    }
                    FileItem resolved = cleanDataManager.resolveFile(item);
                    if (resolved == null) {
                        hasSafNotAuth = true;
                        break;
                    }
                    items.add(resolved);
                }
                // After the loop, item holds the file that could not be resolved, so the guide
                // names that file. No deletion happens in this branch.
                if (item != null && hasSafNotAuth) {
                    final SafGuideDialog guideDialog = new SafGuideDialog(context);
                    guideDialog.setDescription(context.getResources().getString
                            (R.string.file_manager_saf_guide_description, StorageUtils
                                    .getDisplayName(context, item.getPath())));
                    guideDialog.setListener(new SafGuideDialog.SafGuideListener() {
                        @Override
                        public void onConfirm() {
                            dialog.cancel();
                            clearPendingOperation();
                            // The pending delete records the whole checked list, not just the one
                            // item that failed. executePendingOperation later resolves each item
                            // again and skips those that still fail.
                            setPendingOperation(4099,
                                    files, null, null);
                            SafUtils.requestTreeAccess((Activity) context);
                        }

                        @Override
                        public void onCancel() {
                            dialog.cancel();
                        }
                    });
                    guideDialog.showDialog(true, false);
                } else {
                    boolean deleteNow = false;
                    for (FileItem fileItem : items) {
                        if (fileItem == null) {
                            continue;
                        }
                        // Success is counted if any item is deleted. The success toast and the
                        // reload appear even when only some deletions worked.
                        if (fileItem.deleteSelf()) {
                            deleteNow = true;
                        }
                    }
                    if (deleteNow) {
                        notifyListener();
                        Toast.makeText(context, getResources().getString(R.string.file_manager_delete_success_toast_title), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context, getResources().getString(R.string.request_fail), Toast.LENGTH_LONG).show();
                    }
                    // onDelete is sent in both the success and failure cases, before the mode
                    // change and the dialog closing.
                    if(actionListener != null){
                        actionListener.onDelete();
                    }
                    setDisplayType(4097);
                    dialog.cancel();
                }
            }

            @Override
            public void onCancel() {
                dialog.cancel();
            }
        });
        dialog.showDialog();
    }

    /**
     * Shows a details dialog for the checked items and does nothing when none are checked.
     */
    private void showDetails() {
        final List<FileItem> items = recycleView.getCheckItemList();
        if (items == null || items.size() == 0) {
            return;
        }

        Spanned result = null;
        // With one item the dialog shows its name, parent path, modified time and size. A
        // directory is counted through countChildren, and if that returns null no dialog is shown.
        if (1 == items.size()) {
            FileItem item = items.get(0);
            if (item == null) {
                return;
            }

            String name = item.getName();
            String path = item.getParent().getPath();

            long dateModified = item.getLastModified();
            String size = FileSizeFormatter.formatSize(item.getSize());
            long fileSize = 0L;
            // A plain file reports one file and zero folders; only a directory replaces these with
            // counts from the size service.
            long fileCount = 1L;
            if (item.isDirectory()) {
                SizeCalculatorService service = item.countChildren();
                if (service == null) {
                    return;
                }

                // The folder count is stored in the variable named fileSize, and that value fills
                // the fifth format argument.
                fileSize = service.getFolderCount();
                fileCount = service.getFileCount();
            }
            result = Html.fromHtml(getResources().getString
                    (R.string.file_manager_details_single_description, name, path,
                            TimeUtils.formatTime(dateModified), size, Long.valueOf(fileSize), Long.valueOf(fileCount)));
        } else {
            // With several items, all sizes are summed and the counts are added up. For example,
            // two files plus a directory holding 3 folders and 5 files give folder total 3 and
            // file total 7.
            long totalSize = 0;
            long fileSize = 0;
            long fileCount = 0;
            for (int i = 0, size = items.size(); i < size; i++) {
                FileItem item = items.get(i);
                if (item == null) {
                    continue;
                }

                totalSize += item.getSize();
                // A directory whose child count comes back null still adds its size but no counts.
                if (item.isDirectory()) {
                    SizeCalculatorService service = item.countChildren();
                    if (service == null) {
                        continue;
                    }

                    fileSize += service.getFolderCount();
                    fileCount += service.getFileCount();
                } else {
                    fileCount++;
                }
            }

            // The parent path is taken from the first item only, so the dialog shows a single
            // location for the whole selection.
            result = Html.fromHtml(getResources().getString
                    (R.string.file_manager_details_dialog_description,
                            items.get(0).getParent().getPath(),
                            FileSizeFormatter.formatSize(totalSize),
                            Long.valueOf(fileSize), Long.valueOf(fileCount)));
        }

        final BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(getResources().getString(R.string.file_manager_toolbar_details_title));
        dialog.setDescription(result);
        dialog.setButtonTexts(getResources().getString(R.string.ok), null);
        dialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                dialog.cancel();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.showDialog();
    }

    /**
     * Renames the first checked item. The new name must be non-empty and different from the old
     * name ignoring case, so changing "a.txt" to "A.TXT" renames nothing.
     */
    private void renameSelected(final int viewType) {
        final List<FileItem> items = recycleView.getCheckItemList();
        if (items == null || items.size() == 0) {
            return;
        }

        final FileRenameDialog dialog = new FileRenameDialog(context);
        dialog.setTitle(getResources().getString(R.string.file_manager_toolbar_rename_title));
        dialog.setButtonTexts(getResources().getString(R.string.ok), getResources().getString(R.string.cancel));
        final String originalName = items.get(0).getName();
        dialog.setFileName(originalName, items.get(0).isDirectory());
        dialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                final String newName = dialog.getFileName(items.get(0).isDirectory());
                // Whether or not a rename happens, onRename fires and browse mode is set once the
                // dialog is confirmed.
                if(!TextUtils.isEmpty(newName) && !newName.equalsIgnoreCase(originalName) ) {
                    FileItem item = items.get(0);
                    if (item != null) {
                        CleanDataManager cleanDataManager = (CleanDataManager) ServiceRegistry.getInstance().getComponent(CleanDataManager.class);
                        // If the item cannot be resolved, a SAF guide is shown, and confirming it
                        // records a pending rename (4102) with the new name before requesting tree
                        // access.
                        if (cleanDataManager.resolveFile(item) == null) {
                            SafGuideDialog guideDialog = new SafGuideDialog(context);
                            final FileItem finalItem = items.get(0);
                            guideDialog.setDescription(context.getResources().getString
                                    (R.string.file_manager_saf_guide_description, StorageUtils
                                            .getDisplayName(context, finalItem.getPath())));
                            guideDialog.setListener(new SafGuideDialog.SafGuideListener() {
                                @Override
                                public void onConfirm() {
                                    clearPendingOperation();
                                    pendingItems = new ArrayList<>();
                                    pendingItems.add(finalItem);
                                    setPendingOperation(4102, pendingItems, newName, null);
                                    SafUtils.requestTreeAccess((Activity) context);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            guideDialog.showDialog(true, false);
                        } else {
                            // The pending rename is recorded before trying the rename so that a
                            // failure can go straight into executePendingOperation.
                            clearPendingOperation();
                            pendingItems = new ArrayList<>();
                            pendingItems.add(items.get(0));
                            setPendingOperation(4102, pendingItems, newName, null);
                            if (recycleView.getCheckItemList() != null) {
                                // The target is the item's parent path joined with the new name,
                                // and the same full path is later passed to notifyChanged and
                                // onPathChanged.
                                String path = item.getParent().getPath();
                                path = FileUtils.joinPath(path, newName);
                                if(item.renameTo(path)) {
                                    cleanDataManager = (CleanDataManager) ServiceRegistry.getInstance().getComponent(CleanDataManager.class);
                                    Toast.makeText(context, getResources().getString(R.string.file_manager_rename_success_toast_title), Toast.LENGTH_SHORT).show();
                                    // After a successful rename, the changed path is reported
                                    // through AppActions and then to the action listener.
                                    AppActions.notifyChanged(context, path);
                                    if(actionListener != null){
                                        actionListener.onPathChanged(path);
                                    }
                                } else {
                                    // A failed direct rename is retried through the pending path,
                                    // which calls renameItem on the resolved item.
                                    executePendingOperation();
                                }
                            }
                        }
                    }
                }
                if(actionListener != null){
                    actionListener.onRename();
                }
                setDisplayType(4097);
                dialog.cancel();
            }

            @Override
            public void onCancel() {
                dialog.cancel();
            }
        });
        dialog.showDialog();
    }

    /**
     * Replays the operation saved by setPendingOperation, usually after SAF access has been
     * requested. It does nothing while no pending list is set. When the file cannot be resolved, a
     * failure toast is shown and the pending state is kept; clearPendingOperation runs only after
     * the operation has been run.
     */
    public void executePendingOperation() {
        if (pendingItems == null) {
            return;
        }

        CleanDataManager cleanDataManager = (CleanDataManager) ServiceRegistry.getInstance().getComponent
                (CleanDataManager.class);
        // A delete resolves every saved item and skips those that still fail. The deletion runs
        // only if at least one resolves.
        if (4099 == operationType) {
            List<FileItem> items = new ArrayList<>();
            for (FileItem item : pendingItems) {
                if (item == null) {
                    continue;
                }
                FileItem resolveData = cleanDataManager.resolveFile(item);
                if (resolveData == null) {
                    continue;
                }
                items.add(resolveData);
            }
            if (items.isEmpty()) {
                Toast.makeText(context, getResources().getString(R.string.request_fail), Toast.LENGTH_LONG).show();
            } else {
                deleteItems(items);
                clearPendingOperation();
            }
        } else if (4102 == operationType) {
            // Rename, move, copy and create all use only the first saved item, and
            // pendingItems.get(0) requires the saved list to be non-empty.
            FileItem resolveData = cleanDataManager.resolveFile(pendingItems.get(0));
            if (resolveData == null) {
                Toast.makeText(context, getResources().getString(R.string.request_fail), Toast.LENGTH_LONG).show();
            } else {
                renameItem(resolveData, (String) operationArg);
                clearPendingOperation();
            }
        } else if (4097 == operationType) {
            // For a move, the first item is the destination folder, and operationArg2 is the
            // source that moveItem copies and then deletes.
            FileItem resolveData = cleanDataManager.resolveFile(pendingItems.get(0));
            if (resolveData == null) {
                Toast.makeText(context, getResources().getString(R.string.request_fail), Toast.LENGTH_LONG).show();
            } else {
                moveItem(resolveData, (String) operationArg, (FileItem) operationArg2);
                clearPendingOperation();
            }
        } else if (4098 == operationType) {
            // For a copy, the first item is the source, and operationArg2 is the destination
            // folder.
            FileItem resolveData = cleanDataManager.resolveFile(pendingItems.get(0));
            if (resolveData == null) {
                Toast.makeText(context, getResources().getString(R.string.request_fail), Toast.LENGTH_LONG).show();
            } else {
                copyItem(resolveData, (String) operationArg, (FileItem) operationArg2);
                clearPendingOperation();
            }
        } else if (4608 == operationType
                || 4609 == operationType) {
            // Codes 4608 and 4609 create a new entry named by operationArg inside the resolved
            // item; 4608 creates a directory and 4609 creates a file.
            FileItem resolveData = cleanDataManager.resolveFile(pendingItems.get(0));
            if (resolveData == null) {
                Toast.makeText(context, getResources().getString(R.string.request_fail), Toast.LENGTH_LONG).show();
            } else {
                boolean isDir = 4608 == operationType ?
                        true : false;
                createItem(isDir, resolveData, (String) operationArg);
                clearPendingOperation();
            }
        }
    }

    /**
     * Saves an operation for later replay. The meaning of the two arguments depends on the type,
     * as read back in executePendingOperation.
     */
    public void setPendingOperation(int operationType, List<FileItem> pendingItems,
                                    Object operationArg, Object operationArg2) {
        // A null list is ignored and leaves any earlier pending operation untouched.
        if (pendingItems == null) {
            return;
        }
        this.operationType = operationType;
        this.pendingItems = pendingItems;
        this.operationArg = operationArg;
        this.operationArg2 = operationArg2;
    }

    /**
     * Resets the type to 0, which matches no branch in executePendingOperation, so a later replay
     * does nothing until a new operation is saved.
     */
    public void clearPendingOperation() {
        this.operationType = 0;
        this.pendingItems = null;
        this.operationArg = null;
        this.operationArg2 = null;
    }

    /**
     * Used by the pending delete. It deletes each resolved item and counts success if any one
     * deletion works.
     */
    private void deleteItems(List<FileItem> items) {
        if (items == null) {
            return;
        }
        boolean deleteNow = false;
        for (FileItem fileItem : items) {
            if (fileItem == null) {
                continue;
            }
            if (fileItem.deleteSelf()) {
                deleteNow = true;
            }
        }
        // onDelete fires before the list reloads, whatever the outcome.
        if (actionListener != null) {
            actionListener.onDelete();
        }
        // A main listener gets a direct onRefresh; without one, notifyListener can still reach the
        // download listener for download lists.
        if (deleteNow) {
            if (listener != null) {
                listener.onRefresh();
            } else {
                notifyListener();
            }
            Toast.makeText(context, getResources().getString(R.string.file_manager_delete_success_toast_title), Toast.LENGTH_LONG).show();
        }else {
            Toast.makeText(context, getResources().getString(R.string.request_fail), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * resolveData is the destination folder and sourceItem is what gets moved. The source is
     * deleted only after transferEntry reports a full copy, so a failed copy leaves the original
     * in place.
     */
    private void moveItem(FileItem resolveData, String newName, FileItem sourceItem) {
        if(resolveData == null || TextUtils.isEmpty(newName)) {
            return;
        }
        boolean success = transferEntry(sourceItem.isDirectory(), sourceItem.getPath(), resolveData.getPath(), newName);
        if(success){
            // The source is deleted through a DocumentFile when its own path needs SAF, and
            // through deleteSelf otherwise; each way shows its own success or failure toast.
            if(StorageUtils.requiresSaf(context, sourceItem.getPath())) {
                DocumentFile sourceFile = SafUtils.resolvePath(context, sourceItem.getPath());
                if (sourceFile != null && sourceFile.delete()) {
                    Toast.makeText(context, getResources().getString(R.string.request_complete), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.request_fail), Toast.LENGTH_LONG).show();
                }
            } else {
                if(sourceItem.deleteSelf()){
                    Toast.makeText(context, getResources().getString(R.string.request_complete), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.request_fail), Toast.LENGTH_LONG).show();
                }
            }
            notifyListener();
        } else {
            Toast.makeText(context, getResources().getString(R.string.request_fail), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies resolveData into the folder targetData under newName and shows a success or failure
     * toast. The list reloads in both cases.
     */
    private void copyItem(FileItem resolveData, String newName, FileItem targetData) {
        if(transferEntry(resolveData.isDirectory(), resolveData.getPath(), targetData.getPath(), newName)) {
            Toast.makeText(context, context.getResources().getString
                    (R.string.file_manager_copy_success_toast_title), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.copy_fail),
                    Toast.LENGTH_SHORT).show();
        }
        notifyListener();
    }

    /**
     * Copies a file or a directory tree to targetPath/fileName and returns true only if every part
     * succeeds. SAF destinations are built entry by entry through DocumentFile; other destinations
     * go through FileUtils.copyDirectory in a single call.
     */
    private boolean transferEntry(boolean isDir, String sourcePath,
                                  String targetPath, String fileName){
        boolean result = false;
        File sourceFile = new File(sourcePath);
        // The SAF check is done for the destination path, not the source, so a source on normal
        // storage can still be written into a SAF-controlled folder.
        if(StorageUtils.requiresSaf(context, targetPath)) {
            DocumentFile targetFile = SafUtils.resolvePath(context, targetPath);
            if(targetFile == null){
                return false;
            }
            // A single file under SAF goes straight to copyFile, which creates the file inside the
            // resolved target folder.
            if(!isDir){
                return copyFile(sourcePath, targetPath, fileName);
            }
            // DocumentFile.createDirectory returns null on failure, and the copy stops at that
            // point.
            DocumentFile newFile = targetFile.createDirectory(fileName);
            if (newFile == null || !newFile.exists()) {
                return false;
            }
            // Children are placed under the directory just created: copying folder "a" into T puts
            // its contents under T/a.
            targetPath += File.separator + fileName;
            result = true;
            try {
                File[] files = sourceFile.listFiles();
                for (File file : files) {
                    // Subdirectories recurse with the new directory as their target, and regular
                    // files go through copyFile. A child that is neither keeps fileResult false
                    // and marks the whole copy as failed.
                    boolean fileResult = file.isDirectory()
                            ? transferEntry(isDir, file.getAbsolutePath(),
                                    new File(targetPath).getAbsolutePath(), file.getName())
                            : false;
                    if (file.isFile()) {
                        fileResult = copyFile(file.getAbsolutePath(),
                                new File(targetPath).getAbsolutePath(),
                                file.getName());
                    }
                    // A failed child does not stop the loop: the remaining children are still
                    // copied, but the overall result stays false.
                    if (!fileResult) {
                        result = false;
                    }
                }
            }catch (Exception e){
                // a failed listing fails the copy
                result = false;
            }
        } else {
            // Without SAF, both files and directories are handed to FileUtils.copyDirectory with
            // the joined target path.
            targetPath = FileUtils.joinPath(targetPath, fileName);
            result = FileUtils.copyDirectory(sourcePath, targetPath);
        }
        return result;
    }

    /**
     * Streams one file into a new document named fileName inside a SAF-resolved target folder. It
     * returns false if the source is missing, the target cannot be resolved, or opening or writing
     * throws a FileNotFoundException or IOException.
     */
    private boolean copyFile(String sourcePath, String targetPath,
                             String fileName){
        File source = new File(sourcePath);
        if (!source.exists()) {
            return false;
        }
        FileInputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(source);
            // An output stream is opened only for SAF targets, so the byte copy below runs only in
            // that case.
            if (StorageUtils.requiresSaf(context, targetPath)) {
                DocumentFile targetFile = SafUtils.resolvePath(context, targetPath);
                if(targetFile == null){
                    return false;
                }
                DocumentFile newFile = targetFile.createFile(
                        MediaHelper.getMimeType(fileName), fileName);
                output = context.getContentResolver()
                        .openOutputStream(newFile.getUri());
            }
            if (output != null) {
                byte[] buffer = new byte[DeviceInfo.bufferSize];
                int count;
                // Copies in chunks of DeviceInfo.bufferSize bytes; read returns -1 at end of
                // stream, which ends the loop.
                while ((count = input.read(buffer, 0, DeviceInfo.bufferSize)) != -1) {
                    output.write(buffer, 0, count);
                }
                output.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Each stream is closed in its own try block, so a failure closing the input still
            // lets the output close.
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Passes only the new name to renameTo, while the changed path reported through AppActions is
     * built separately from the parent directory and the new name.
     */
    private void renameItem(FileItem resolveData, String newName) {
        if(resolveData == null || TextUtils.isEmpty(newName)) {
            return;
        }

        String path = FileUtils.getParentPath(resolveData.getPath()) + File.separator + newName;
        boolean success = resolveData.renameTo(newName);
        if(success) {
            Toast.makeText(context, getResources().getString(R.string.request_complete), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, getResources().getString(R.string.request_fail), Toast.LENGTH_LONG).show();
        }
        // notifyChanged and the reload run after a failed rename as well as a successful one.
        AppActions.notifyChanged(context, path);
        notifyListener();
    }

    /**
     * Creates a directory or file named newName inside resolveData and toasts the result. An empty
     * name or a null folder returns silently.
     */
    private void createItem(boolean isDir, FileItem resolveData, String newName) {
        if(resolveData == null || TextUtils.isEmpty(newName)) {
            return;
        }

        boolean created = false;
        if (isDir) {
            created = resolveData.createDirectory(newName);
            if(created){
                // On success, a main listener gets onRefresh, and if there is none notifyListener
                // runs. notifyListener then runs again in both cases, so the reload is requested
                // twice.
                if (listener != null) {
                    listener.onRefresh();
                } else {
                    notifyListener();
                }
                notifyListener();
                Toast.makeText(context, getResources().getString(R.string.request_complete), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, getResources().getString(R.string.request_fail), Toast.LENGTH_LONG).show();
            }
        } else {
            created = resolveData.createFile(newName);
            if(created){
                if (listener != null) {
                    listener.onRefresh();
                } else {
                    notifyListener();
                }
                notifyListener();
                Toast.makeText(context, getResources().getString(R.string.request_complete), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, getResources().getString(R.string.request_fail), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Checks or unchecks every row, then updates the header and toolbar as a single check change
     * would. It needs non-null title views from setTitleViews.
     */
    public void selectAll(boolean selected){
        setAllItemCheck(selected);
        int count = recycleView.getCheckItemList().size();
        if (count > 0) {
            selectionToolbar.setVisibility(GONE);
            toolbar.setVisibility(VISIBLE);
            titleText.setText(recycleView.getCheckItemList().size() + getResources().getString(R.string.main_title));
            updateToolbarItems(1 == count);

            if (4097 == displayType) {
                setDisplayType(4098);
            }
        } else {
            // When nothing is left checked, the title still shows the count, which is 0 at that
            // point, before the plain toolbar comes back.
            titleText.setText(recycleView.getCheckItemList().size() + getResources().getString(R.string.main_title));
            selectionToolbar.setVisibility(VISIBLE);
            toolbar.setVisibility(GONE);
            if (4098 == displayType) {
                setDisplayType(4097);
            }
        }
    }

    public void setAllItemCheck(boolean isCheck){
        recycleView.setAllItemCheck(isCheck);
    }

    /**
     * Reads the size of the current checked list, so it reflects row toggles made through the list
     * or through selectAll.
     */
    public boolean hasCheckedItems(){
        return recycleView.getCheckItemList().size() > 0;
    }

    /**
     * Turns off both item clicks and check changes without changing the current selection.
     */
    public void setCanClickItem(boolean canClickItem) {
        this.canClickItem = canClickItem;
    }
}

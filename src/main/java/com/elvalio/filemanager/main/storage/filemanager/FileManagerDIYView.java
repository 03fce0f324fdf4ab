/*
 * Hosts a list, a navigation view and a toolbar in one frame and runs a two-stage flow: first the
 * user picks a directory from the list, then browses inside it and checks items that the toolbar
 * adds to a favorite set in CleanDataManager. List clicks move type from 4097 to 4098, store
 * diyDirectory and the first path opened, and report each step to the OnActionListener. Check
 * changes flip displayType, which slides the toolbar in or out. onBackPressed unwinds these states
 * in order: checked items, then the toolbar, then nested directories, then the return to directory
 * choice.
 */
package com.elvalio.filemanager.main.storage.filemanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.core.file.model.CleanDataManager;
import com.elvalio.filemanager.core.file.model.DirectoryItem;
import com.elvalio.filemanager.core.file.model.FileItem;
import com.elvalio.filemanager.files.AppActions;

import java.util.ArrayList;
import java.util.List;

public class FileManagerDIYView extends FrameLayout {
    /**
     * onReset fires when the view returns to directory choice, after a toolbar action, and on the
     * first back press at the browsing top level; onDirectorySelected fires on the pick and
     * onItemSelected for each directory entered or stepped back to.
     */
    public interface OnActionListener {
        void onReset();
        void onDirectorySelected(DirectoryItem directory);
        void onItemSelected(FileItem item);
    }

    private OnActionListener listener = null;

    private Context context = null;

    private FileManagerNavigationView navigationView = null;
    private FileManagerListView listView = null;
    private FileManagerToolbarView toolbarView = null;

    /**
     * Path of the first item opened after a directory is chosen; onBackPressed compares
     * currentPath with it to tell when browsing is back at its top level.
     */
    private String previousPath;
    private String currentPath;
    /**
     * True only between choosing a directory and the next item click, so previousPath is captured
     * once per entry.
     */
    private boolean directoryEntered;
    /**
     * Makes leaving the top level a two-press action: a press with this false calls onReset and
     * sets it, and a press with it true returns to directory choice.
     */
    private boolean navigatingBack;
    /**
     * Set when a back press only cleared the checks, so the next press hides the toolbar before
     * handling navigation.
     */
    private boolean pendingDisplayReset;

    private DirectoryItem diyDirectory = null;

    // 4097 or 4098, picks the toolbar item and the preset the checked items go to
    private int diyType = 4097;
    // 4097 while choosing a directory, 4098 while browsing inside it
    private int type = 4097;
    // 4098 while items are checked and the toolbar is shown
    private int displayType = 4097;

    public FileManagerDIYView(Context context) {
        super(context);

        this.directoryEntered = false;
        this.navigatingBack = false;
        // context must be set before initViews, which inflates through it.
        this.context = context;

        initViews();
    }

    public FileManagerDIYView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.directoryEntered = false;
        this.navigatingBack = false;
        this.context = context;

        initViews();
    }

    public void setListener(OnActionListener l) {
        listener = l;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_file_manager_diy, this);

        navigationView = findViewById(R.id.fmnv);
        // Kept hidden; it serves only as the stack that addDirectory, goBack and getCurrentFile
        // work on.
        navigationView.setVisibility(View.GONE);

        listView = findViewById(R.id.fmlv);
        listView.setListener(new FileManagerListView.ItemListener() {
            @Override
            public void onItemClick(int position, FileItem item) {
                if (item == null) {
                    return;
                }

                // While choosing, the clicked item is taken as the chosen directory, and the cast
                // expects a DirectoryItem here.
                if (4097 == type) {
                    directoryEntered = true;
                    navigatingBack = true;

                    setType(4098);

                    DirectoryItem directory = (DirectoryItem) item;

                    diyDirectory = directory;

                    if (listener != null) {
                        listener.onDirectorySelected(directory);
                    }
                } else if (4098 == type) {
                    // For example, choose D, then click D/a and then D/a/b: previousPath stays D/a
                    // while currentPath becomes D/a/b.
                    if (directoryEntered) {
                        previousPath = item.getPath();
                        directoryEntered = false;
                    }

                    navigatingBack = false;
                    currentPath = item.getPath();

                    // Directories are pushed onto the navigation stack and reported; files go to
                    // AppActions.openFile and leave the list as it is.
                    if (item.isDirectory()) {
                        navigationView.addDirectory(item);

                        if (listener != null) {
                            listener.onItemSelected(item);
                        }
                    } else {
                        AppActions.openFile(context, item.getPath());
                    }
                }
            }

            @Override
            public void onItemCheckChanged(int position, FileItem item, boolean isChecked) {
                // Uses the total count rather than isChecked, so the first check shows the toolbar
                // and clearing the last one hides it; the displayType guards keep the animation
                // from restarting on every change.
                if (listView.getCheckedItemCount() > 0) {
                    if (4097 == displayType) {
                        setDisplayType(4098);
                    }
                } else {
                    if (4098 == displayType) {
                        setDisplayType(4097);
                    }
                }
            }
        });

        toolbarView = findViewById(R.id.fmtv);
        toolbarView.setListener(new FileManagerToolbarView.ToolbarItemListener() {
            @Override
            public void onItemClick(int title_resource_id) {
                switch (title_resource_id) {
                    // Both toolbar entries run the same action, and performToolbarAction picks the
                    // preset from diyType.
                    case 12289:
                    case 12290:
                        performToolbarAction();
                        break;
                }
            }
        });
        // INVISIBLE rather than GONE keeps the toolbar laid out, so getHeight is known when it
        // first slides in.
        toolbarView.setVisibility(View.INVISIBLE);

        // Pushes the matching list type at start, so the list begins with checkboxes hidden.
        setType(4097);
    }

    /**
     * Pops one directory and reports the one now current; when getCurrentFile gives null, nothing
     * is reported and currentPath keeps its old value.
     */
    public void refreshNavigation() {
        navigationView.goBack();

        FileItem fileItem = navigationView.getCurrentFile();

        if (fileItem == null) {
            return;
        }

        currentPath = fileItem.getPath();

        if (listener != null) {
            listener.onItemSelected(fileItem);
        }
    }

    /**
     * Returns true only at directory choice with the toolbar hidden, or when closing a toolbar
     * that has no checks; every other path returns false.
     */
    public boolean onBackPressed() {
        // Clearing the checks takes a press on its own. setAllListChecked does not go through the
        // check listener, so displayType stays 4098 and is reset on the next press.
        if (listView.getListCheckedItem().size() > 0) {
            listView.setAllListChecked(false);

            pendingDisplayReset = true;

            return false;
        }

        if (pendingDisplayReset) {
            setDisplayType(4097);

            pendingDisplayReset = false;
        }

        if (4097 == displayType) {
            if (4097 == type) {
                return true;
            } else if (4098 == type) {
                // At the browsing top level, the first press calls onReset and the second returns
                // to directory choice.
                if (previousPath != null && previousPath.equals(currentPath)) {
                    if (!navigatingBack) {
                        if (listener != null) {
                            listener.onReset();

                            navigatingBack = true;
                        }
                    } else {
                        navigatingBack = false;
                        setType(4097);

                        notifyReset();
                    }

                    return false;
                } else if (previousPath == null) {
                    setType(4097);

                    notifyReset();

                    return false;
                }

                // Deeper than the first opened path, so go up one directory.
                refreshNavigation();

                return false;
            }
        } else if (4098 == displayType) {
            // The toolbar is still shown with nothing checked; hide it and let the caller handle
            // the press.
            setDisplayType(4097);

            return true;
        }

        return false;
    }

    public DirectoryItem getFileDIYDirectory() {
        return diyDirectory;
    }

    /**
     * Stores t and rebuilds the toolbar with one entry, 12289 for 4097 or 12290 for 4098; any
     * other value gives an empty toolbar but is still stored.
     */
    public void setDIYType(int t) {
        diyType = t;

        List<Integer> toolbar_items = new ArrayList<>();

        if (4097 == t) {
            toolbar_items.add(12289);
        } else if (4098 == t) {
            toolbar_items.add(12290);
        }

        toolbarView.setToolbarItem(toolbar_items);
    }

    public int getType() {
        return type;
    }

    private void setType(int t) {
        type = t;

        // The list view takes the opposite type
        if (4097 == t) {
            listView.setType(4098);
        } else if (4098 == t) {
            listView.setType(4097);
        }
    }

    private void setDisplayType(int t) {
        displayType = t;

        // Going back to 4097 also clears every check with a single refresh; 4098 only animates and
        // keeps the checks.
        if (4097 == t) {
            listView.setAllItemCheckBoxType(0);

            animateToolbarOut();
        } else if (4098 == t) {
            animateToolbarIn();
        }
    }

    public void setListItem(List<FileItem> items) {
        if (items == null) {
            return;
        }

        listView.setItemList(items);
    }

    /**
     * Slides the toolbar from one toolbar height below its place up to 0, and makes it visible
     * when the slide starts.
     */
    private void animateToolbarIn() {
        final AnimatorSet animationSet = new AnimatorSet();
        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                toolbarView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        ObjectAnimator propertyAnimation1 = ObjectAnimator.ofFloat(toolbarView, "translationY", new float[] { toolbarView.getHeight(), 0.0F });
        propertyAnimation1.setInterpolator(new DecelerateInterpolator());

        animationSet.playTogether(new Animator[] { propertyAnimation1 });
        animationSet.start();
    }

    /**
     * Reverse slide; the toolbar becomes INVISIBLE only at the end, so it stays drawn while it
     * moves.
     */
    private void animateToolbarOut() {
        final AnimatorSet animationSet = new AnimatorSet();
        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                toolbarView.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        ObjectAnimator propertyAnimation1 = ObjectAnimator.ofFloat(toolbarView, "translationY", new float[] { 0.0F, toolbarView.getHeight() });
        propertyAnimation1.setInterpolator(new DecelerateInterpolator());

        animationSet.playTogether(new Animator[] { propertyAnimation1 });
        animationSet.start();
    }

    /**
     * Adds each checked, non-null item to preset 8193 when diyType is 4097 or 8194 when it is
     * 4098, then reports onReset and hides the toolbar, which also unchecks every item.
     */
    private void performToolbarAction() {
        List<FileItem> l = listView.getListCheckedItem();

        if (l == null) {
            return;
        }

        CleanDataManager cleanDataManager = (CleanDataManager) ServiceRegistry.getInstance().getComponent(CleanDataManager.class);

        int size = l.size();

        for (int i = 0; i < size; ++i) {
            FileItem item = l.get(i);

            if (item == null) {
                continue;
            }

            if (4097 == diyType) {
                cleanDataManager.addFavoriteItem(8193, item);
            } else if (4098 == diyType) {
                cleanDataManager.addFavoriteItem(8194, item);
            }
        }

        notifyReset();

        setDisplayType(4097);
    }

    private void notifyReset() {
        if (listener != null) {
            listener.onReset();
        }
    }
}

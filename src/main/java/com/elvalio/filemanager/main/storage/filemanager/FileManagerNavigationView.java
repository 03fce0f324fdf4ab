/*
 * Shows a breadcrumb bar for the current folder: a storage entry comes first, followed by one
 * inflated entry per folder below that storage root. Each entry carries its FileItem as its view
 * tag. Clicks, goBack and removeDirectoriesAfter find positions by looking entries up by that tag,
 * so the tag is the only link between an entry and its folder. currentFile follows the folder last
 * set, added or trimmed to. Folder choices made by clicking an entry or picking a storage in the
 * popup menu are reported through NavigationListener. A click on a folder entry trims the bar
 * itself, while setDirectory rebuilds the whole chain for a new folder.
 */
package com.elvalio.filemanager.main.storage.filemanager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.core.file.model.CleanDataManager;
import com.elvalio.filemanager.core.file.model.FileItem;
import obnerel.li.api.Scheduler;
import obnerel.li.api.TimerListener;
import com.elvalio.filemanager.files.FileUtils;
import com.elvalio.filemanager.files.StorageUtils;

import java.util.ArrayList;
import java.util.List;

public class FileManagerNavigationView extends FrameLayout {
  public interface NavigationListener {
    void onDirectoryClick(FileItem file);
  }

  /**
   * Receives every folder choice; while it is null, choices still trim the bar but are reported to
   * no one.
   */
  private NavigationListener listener;
  private Context context;
  private HorizontalScrollView scrollView;
  private LinearLayout navigationLayout;
  private LinearLayout storageLayout;
  private FileManagerPopupMenu popupMenu;
  /**
   * The folder whose entry was last set, added or trimmed to; goBack starts from it.
   */
  private FileItem currentFile;

  /**
   * Constructors
   */
  public FileManagerNavigationView(Context context) {
    super(context);
    listener = null;
    this.context = context;
    scrollView = null;
    navigationLayout = null;
    storageLayout = null;
    popupMenu = null;
    currentFile = null;
    initViews();
  }

  public FileManagerNavigationView(Context context, AttributeSet attrs) {
    super(context, attrs);
    listener = null;
    this.context = context;
    scrollView = null;
    navigationLayout = null;
    storageLayout = null;
    popupMenu = null;
    currentFile = null;
    initViews();
  }

  /**
   * Set directory click listener.
   */
  public void setListener(NavigationListener listener) {
    this.listener = listener;
  }

  private void initViews() {
    LayoutInflater.from(context).inflate(R.layout.view_file_manager_navigation, this);
    scrollView = findViewById(R.id.sv_navigation);
    navigationLayout = findViewById(R.id.ll_navigation);
    storageLayout = findViewById(R.id.ll_storage);
    // The storage entry's tag is set only by setStorage, so a click before any setDirectory call
    // finds a null tag and does nothing.
    storageLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        FileItem directory = (FileItem)view.getTag();
        if (null == directory) {
          return;
        }

        // Show popup menu if current is multi storage.
        if (StorageUtils.isMultiStorage(ServiceRegistry.getContext())) {
          popupMenu.showBelow(storageLayout, 0, 0);
          return;
        }

        // Invoke listener if storage only has one.
        if (null != listener) {
          listener.onDirectoryClick(directory);
        }
      }
    });

    // Initiate popup menu.
    popupMenu = new FileManagerPopupMenu(context);
    popupMenu.setListener(new FileManagerPopupMenu.MenuItemListener() {
      @Override
      public void onItemSelected(int itemIndex, Object userTag) {
        if (null == userTag) {
          return;
        }

        // Each menu item's user tag is the storage path string passed to addItem below, so the
        // cast matches what was stored.
        String directoryPath = (String)userTag;
        if (TextUtils.isEmpty(directoryPath)) {
          return;
        }
        // The path is turned into a FileItem through the CleanDataManager component from the
        // service registry before it is passed on.
        FileItem file = ((CleanDataManager)ServiceRegistry.getInstance().getComponent(CleanDataManager.class)).createFileItem(directoryPath);

        if (null != listener) {
          listener.onDirectoryClick(file);
        }
      }
    });
    // Menu items are built once, at construction, from the storage paths StorageUtils reports at
    // that time.
    String[] storageList = StorageUtils.getStoragePaths(ServiceRegistry.getContext());
    if (null == storageList) {
      return;
    }
    for (String storage : storageList) {
      // Empty paths are skipped so no blank row appears in the menu.
      if (TextUtils.isEmpty(storage)) {
        continue;
      }
      String displayName = getDisplayName(context, storage);
      popupMenu.addItem(displayName, storage);
    }
  }

  public FileItem getCurrentFile() {
    return currentFile;
  }

  /**
   * Check if navigation only has storage root.
   */
  public boolean isRootOnly() {
    // A count of 1 means only the first entry is present, with no folder entries after it.
    return (1 == navigationLayout.getChildCount());
  }

  public boolean isTwoLevels() {
    return (2 == navigationLayout.getChildCount());
  }

  /**
   * Set directory.
   */
  public void setDirectory(FileItem file) {
    // Null and non-directory items are ignored, so passing a plain file never changes the bar.
    if (null == file || !file.isDirectory()) {
      return;
    }

    // Collect the directory chain up to the storage root.
    List<FileItem> directoryList = new ArrayList<FileItem>();
    // Walks up through parents, inserting each at the front, so the list ends root first: for
    // folder b inside a inside storage root S it collects b, then a, then S, giving [S, a, b]. If
    // no ancestor is a storage root, the walk continues until getParent returns null.
    while (null != file) {
      directoryList.add(0, file);
      if (StorageUtils.isStorageRoot(context, file.getPath())) {
        break;
      }
      file = file.getParent();
    }

    // Set directory.
    for (int i = 0; i < directoryList.size(); ++i) {
      FileItem item = directoryList.get(i);
      if (null == item) {
        continue;
      }

      if (0 == i) {
        setStorage(item);
      } else {
        addDirectory(item);
      }
    }
  }

  /**
   * Set storage.
   */
  private void setStorage(FileItem file) {
    if (null == file) {
      return;
    }
    currentFile = file;

    // Set icon.
    ImageView icon = storageLayout.findViewById(R.id.iv_icon);
    // The phone image is used only when the path equals StorageUtils.getRootPath(); every other
    // root gets the sdcard image.
    icon.setBackgroundResource((file.getPath().equals(StorageUtils.getRootPath()) ?
      R.drawable.icon_file_manager_navigation_phone :
      R.drawable.icon_file_manager_navigation_sdcard));

    // Set storage title.
    TextView title = storageLayout.findViewById(R.id.tv_title);
    title.setText(getDisplayName(context, file.getPath()));

    // Set popup menu indicator visibility.
    ImageView indicator = storageLayout.findViewById(R.id.iv_indicator);
    // The indicator is shown under the same multi-storage check that makes a storage click open
    // the chooser.
    indicator.setVisibility((StorageUtils.isMultiStorage(ServiceRegistry.getContext()) ? View.VISIBLE : View.GONE));

    // Set directory.
    storageLayout.setTag(file);

    // Reset navigation after storage root.
    navigationLayout.removeViews(1, (navigationLayout.getChildCount() - 1));
  }

  /**
   * Add directory.
   */
  public void addDirectory(FileItem file) {
    if (null == file) {
      return;
    }
    // The added folder becomes current, so goBack steps back from it.
    currentFile = file;

    // Inflate item.
    View view = LayoutInflater.from(context).inflate(R.layout.view_file_manager_navigation_directory, null, false);

    // Set click listener.
    view.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The tag read here is the folder set on this entry when it was added.
        FileItem directory = (FileItem)v.getTag();
        if (null == directory) {
          return;
        }

        // Reset navigation after current directory.
        removeDirectoriesAfter(directory);

        // Call listener.
        if (null != listener) {
          listener.onDirectoryClick(directory);
        }
      }
    });

    // Set title.
    TextView title = view.findViewById(R.id.tv_title);
    // Entries show only the folder name, not its full path.
    title.setText(file.getName());

    // Set directory.
    view.setTag(file);

    // Add view.
    navigationLayout.addView(view);

    // Scroll to last.
    Scheduler scheduler = (Scheduler) ServiceRegistry.getInstance().getComponent(Scheduler.class);
    // The scroll is deferred by 100 ms on the Scheduler rather than done at once, so the new entry
    // has been laid out when fullScroll moves to the right end.
    scheduler.scheduleOnce(100L, new TimerListener() {
      @Override
      public void onTick() {}

      @Override
      public void onFinish() {
        scrollView.fullScroll(View.FOCUS_RIGHT);
      }
    });
  }

  /**
   * Go back to previous directory.
   */
  public void goBack() {
    // currentFile stays null until setDirectory or addDirectory has run.
    if (null == currentFile) {
     return;
    }

    // Do nothing if navigation only has root.
    if (1 == navigationLayout.getChildCount()) {
      return;
    }

    // Get current directory.
    View currentView = navigationLayout.findViewWithTag(currentFile);
    if (null == currentView) {
      return;
    }
    int index = navigationLayout.indexOfChild(currentView);

    // Get previous directory.
    View previousView = navigationLayout.getChildAt(index - 1);
    FileItem previousFile = (FileItem)previousView.getTag();
    // Only the bar is trimmed here and the listener is not called, so the caller must load the
    // parent folder itself.
    if (null == previousFile) {
      return;
    }

    // Reset navigation after previous directory.
    removeDirectoriesAfter(previousFile);
  }

  /**
   * Remove directories after file.
   */
  private void removeDirectoriesAfter(FileItem file) {
    if (null == file) {
      return;
    }
    // currentFile is updated before the lookup, so it changes even when the folder has no entry in
    // the bar.
    currentFile = file;

    // Do nothing if file is not in navigation.
    View view = navigationLayout.findViewWithTag(file);
    if (null == view) {
      return;
    }
    int indexBegin = navigationLayout.indexOfChild(view);

    // Do nothing if file is the last one in navigation.
    if (indexBegin == (navigationLayout.getChildCount() - 1)) {
      return;
    }
    // With 5 entries and the chosen one at index 2, count is 5 - 2 - 1 = 2, so indexes 3 and 4 are
    // removed.
    int count = (navigationLayout.getChildCount() - indexBegin - 1);

    // Remove directories after file.
    navigationLayout.removeViews((indexBegin + 1), count);
  }

  /**
   * Get display name of directory.
   */
  public static String getDisplayName(Context context, String path) {
    // A null or empty path gives null rather than an empty name.
    if (TextUtils.isEmpty(path)) {
      return null;
    }

    String displayName = "";
    // Only the exact root path gets the localized storage title; every other path shows the name
    // FileUtils.getFileName returns for it.
    if (path.equals(StorageUtils.getRootPath())) {
      displayName = context.getResources().getString(R.string.main_header_function_storage_default_title);
    } else {
      displayName = FileUtils.getFileName(path);
    }
    return displayName;
  }
}

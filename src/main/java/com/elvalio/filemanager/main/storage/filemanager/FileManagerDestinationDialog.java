/*
 * Dialog for choosing a destination folder, built from a navigation view that keeps the folder
 * path, a list of the current folder's children and a toolbar whose three items are titled cancel,
 * back and paste. Tapping a folder in the list appends it to the path (enterDirectory), tapping a
 * folder in the navigation view jumps to it (openDirectory), and back drops one level
 * (navigateUp). Each of these then refills the list through loadFiles and showFiles. Confirming
 * only notifies ConfirmListener, which reads the chosen folder with getCurrentFile. setStartFile
 * has to come before the first show, because onCreate opens that folder.
 */
package com.elvalio.filemanager.main.storage.filemanager;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.core.file.model.CleanDataManager;
import com.elvalio.filemanager.core.file.model.FileItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileManagerDestinationDialog
  extends Dialog
{
  /**
   * Handles the three IDs registered in onCreate. 8193 cancels, 8194 goes up one level, and 8195
   * calls the confirm listener without dismissing, so closing the dialog is left to that listener.
   */
  private FileManagerToolbarView.ToolbarItemListener toolbarItemListener = new FileManagerToolbarView.ToolbarItemListener()
  {
    @Override
    public void onItemClick(int itemId)
    {
      switch (itemId)
      {
      case 8193: 
        FileManagerDestinationDialog.this.cancel();
        break;
      case 8195: 
        if (FileManagerDestinationDialog.this.confirmListener != null) {
          FileManagerDestinationDialog.this.confirmListener.onConfirm();
        }
        break;
      case 8194: 
        FileManagerDestinationDialog.this.navigateUp();
      }
    }
  };
  private FileManagerRecycleView.ItemListener itemListener = new FileManagerRecycleView.ItemListener()
  {
    @Override
    public void onItemClick(int position, FileItem item)
    {
      if (item == null) {
        return;
      }
      // Plain files are ignored; only folders can be entered. Check-state changes below do nothing
      // in this dialog.
      if (!item.isDirectory()) {
        return;
      }
      FileManagerDestinationDialog.this.enterDirectory(item);
    }
    
    @Override
    public void onItemCheckChanged(int position, FileItem item, boolean isChecked) {}
  };
  private ConfirmListener confirmListener = null;
  private Context context = null;
  private FileManagerNavigationView navigationView = null;
  private FileManagerRecycleView recycleView = null;
  private FileManagerToolbarView toolbarView = null;
  private FileManagerNavigationView.NavigationListener navigationListener = new FileManagerNavigationView.NavigationListener()
  {
    @Override
    public void onDirectoryClick(FileItem directory)
    {
      if (directory == null) {
        return;
      }
      // A tap in the navigation view replaces the current folder with setDirectory, while a list
      // tap appends with addDirectory.
      FileManagerDestinationDialog.this.openDirectory(directory);
    }
  };
  /**
   * Folder opened by onCreate; if it is still null there, openDirectory returns early and the list
   * stays empty.
   */
  private FileItem startFile = null;
  
  public FileManagerDestinationDialog(Context context)
  {
    super(context, R.style.DialogTheme);
    this.context = context;
    initialize();
  }
  
  public void setConfirmListener(ConfirmListener confirmListener)
  {
    this.confirmListener = confirmListener;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_file_manager_destination);
    setCanceledOnTouchOutside(true);
    this.navigationView = findViewById(R.id.fmnv);
    this.navigationView.setListener(this.navigationListener);
    this.recycleView = findViewById(R.id.fmlv);
    this.recycleView.setListener(this.itemListener);
    this.toolbarView = findViewById(R.id.fmtv);
    this.toolbarView.setListener(this.toolbarItemListener);
    List<Integer> items = new ArrayList<>();
    items.add(Integer.valueOf(8193));
    items.add(Integer.valueOf(8194));
    items.add(Integer.valueOf(8195));
    this.toolbarView.setToolbarItem(items);
    // Runs once the three views are wired up, so the start folder is loaded into a live list.
    // Calling setStartFile after this point does not change what is shown.
    openDirectory(this.startFile);
  }
  
  public void showAtBottom()
  {
    // The window is sized after show() runs onCreate. Width is the full screen width, and height
    // is five sixths of the screen with the multiply done first, e.g. 1921px gives 9605 / 6 =
    // 1600px.
    super.show();
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    DisplayMetrics displayMetrics = ServiceRegistry.getContext().getResources().getDisplayMetrics();
    layoutParams.width = displayMetrics.widthPixels;
    layoutParams.height = (displayMetrics.heightPixels * 5 / 6);
    getWindow().setAttributes(layoutParams);
    getWindow().setGravity(Gravity.BOTTOM);
    getWindow().setWindowAnimations(R.style.DialogBottomAnimation);
  }
  
  public FileItem getCurrentFile()
  {
    // Reads the path kept by the navigation view; before onCreate has run, navigationView is still
    // null.
    return this.navigationView.getCurrentFile();
  }
  
  public void setStartFile(FileItem startFile)
  {
    this.startFile = startFile;
  }
  
  public void openDirectory(FileItem directory)
  {
    if (directory == null) {
      return;
    }
    // Sets the navigation view to this folder rather than appending it, then reloads the list; a
    // null folder changes nothing.
    this.navigationView.setDirectory(directory);
    loadFiles(directory);
  }
  
  private void initialize() {}
  
  private void loadFiles(FileItem directory)
  {
    if (directory == null) {
      return;
    }
    // The list shows whatever CleanDataManager returns for this folder with the argument 1; a null
    // result leaves the previous contents in place.
    List<FileItem> files = ((CleanDataManager)ServiceRegistry.getInstance().getComponent(CleanDataManager.class)).getChildFiles(directory, 1);
    showFiles(files);
  }
  
  private void showFiles(List<FileItem> files)
  {
    if (files == null) {
      return;
    }
    List<FileListEntry> entries = new ArrayList<>();
    Iterator<FileItem> iterator = files.iterator();
    while (iterator.hasNext())
    {
      FileItem file = iterator.next();
      // Null children are skipped, so the list can be shorter than the returned list. Each entry
      // is tagged 4096, the same type handed to setItemListByType.
      if (file != null)
      {
        FileListEntry entry = new FileListEntry();
        entry.type = 4096;
        entry.item = file;
        entries.add(entry);
      }
    }
    this.recycleView.setItemListByType(entries, 4096);
  }
  
  private void enterDirectory(FileItem directory)
  {
    if (directory == null) {
      return;
    }
    // Appends to the path so that a later navigateUp returns to the folder before this one.
    this.navigationView.addDirectory(directory);
    loadFiles(directory);
  }
  
  private void navigateUp()
  {
    // Drops one level first, then reloads whatever folder is now current. If no current folder
    // remains (null), the list keeps its old contents.
    this.navigationView.goBack();
    FileItem currentFile = this.navigationView.getCurrentFile();
    if (currentFile == null) {
      return;
    }
    loadFiles(currentFile);
  }
  
  /**
   * Called when the toolbar item 8195 is tapped.
   */
  public static abstract interface ConfirmListener
  {
    public abstract void onConfirm();
  }
}

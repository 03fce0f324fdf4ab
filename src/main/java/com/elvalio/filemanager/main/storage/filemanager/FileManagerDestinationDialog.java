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
  private FileManagerToolbarView.ToolbarItemListener toolbarItemListener = new FileManagerToolbarView.ToolbarItemListener()
  {
    @Override
    public void onItemClick(int paramAnonymousInt)
    {
      switch (paramAnonymousInt)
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
    public void onItemClick(int paramAnonymousInt, FileItem paramAnonymousFileItem)
    {
      if (paramAnonymousFileItem == null) {
        return;
      }
      if (!paramAnonymousFileItem.isDirectory()) {
        return;
      }
      FileManagerDestinationDialog.this.enterDirectory(paramAnonymousFileItem);
    }
    
    @Override
    public void onItemCheckChanged(int paramAnonymousInt, FileItem paramAnonymousFileItem, boolean paramAnonymousBoolean) {}
  };
  private ConfirmListener confirmListener = null;
  private Context context = null;
  private FileManagerNavigationView navigationView = null;
  private FileManagerRecycleView recycleView = null;
  private FileManagerToolbarView toolbarView = null;
  private FileManagerNavigationView.NavigationListener navigationListener = new FileManagerNavigationView.NavigationListener()
  {
    @Override
    public void onDirectoryClick(FileItem paramAnonymousFileItem)
    {
      if (paramAnonymousFileItem == null) {
        return;
      }
      FileManagerDestinationDialog.this.openDirectory(paramAnonymousFileItem);
    }
  };
  private FileItem startFile = null;
  
  public FileManagerDestinationDialog(Context paramContext)
  {
    super(paramContext, R.style.DialogTheme);
    this.context = paramContext;
    initialize();
  }
  
  public void setConfirmListener(ConfirmListener paramConfirmListener)
  {
    this.confirmListener = paramConfirmListener;
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.dialog_file_manager_destination);
    setCanceledOnTouchOutside(true);
    this.navigationView = findViewById(R.id.fmnv);
    this.navigationView.setListener(this.navigationListener);
    this.recycleView = findViewById(R.id.fmlv);
    this.recycleView.setListener(this.itemListener);
    this.toolbarView = findViewById(R.id.fmtv);
    this.toolbarView.setListener(this.toolbarItemListener);
    List<Integer> localList = new ArrayList<>();
    localList.add(Integer.valueOf(8193));
    localList.add(Integer.valueOf(8194));
    localList.add(Integer.valueOf(8195));
    this.toolbarView.setToolbarItem(localList);
    openDirectory(this.startFile);
  }
  
  public void showAtBottom()
  {
    super.show();
    WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
    DisplayMetrics localDisplayMetrics = ServiceRegistry.getContext().getResources().getDisplayMetrics();
    localLayoutParams.width = localDisplayMetrics.widthPixels;
    localLayoutParams.height = (localDisplayMetrics.heightPixels * 5 / 6);
    getWindow().setAttributes(localLayoutParams);
    getWindow().setGravity(Gravity.BOTTOM);
    getWindow().setWindowAnimations(R.style.DialogBottomAnimation);
  }
  
  public FileItem getCurrentFile()
  {
    return this.navigationView.getCurrentFile();
  }
  
  public void setStartFile(FileItem paramFileItem)
  {
    this.startFile = paramFileItem;
  }
  
  public void openDirectory(FileItem paramFileItem)
  {
    if (paramFileItem == null) {
      return;
    }
    this.navigationView.setDirectory(paramFileItem);
    loadFiles(paramFileItem);
  }
  
  private void initialize() {}
  
  private void loadFiles(FileItem paramFileItem)
  {
    if (paramFileItem == null) {
      return;
    }
    List<FileItem> localList = ((CleanDataManager)ServiceRegistry.getInstance().getComponent(CleanDataManager.class)).getChildFiles(paramFileItem, 1);
    showFiles(localList);
  }
  
  private void showFiles(List<FileItem> paramList)
  {
    if (paramList == null) {
      return;
    }
    List<FileListEntry> localArrayList = new ArrayList<>();
    Iterator<FileItem> localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      FileItem localFileItem = localIterator.next();
      if (localFileItem != null)
      {
        FileListEntry localFileListEntry = new FileListEntry();
        localFileListEntry.type = 4096;
        localFileListEntry.item = localFileItem;
        localArrayList.add(localFileListEntry);
      }
    }
    this.recycleView.setItemListByType(localArrayList, 4096);
  }
  
  private void enterDirectory(FileItem paramFileItem)
  {
    if (paramFileItem == null) {
      return;
    }
    this.navigationView.addDirectory(paramFileItem);
    loadFiles(paramFileItem);
  }
  
  private void navigateUp()
  {
    this.navigationView.goBack();
    FileItem localFileItem = this.navigationView.getCurrentFile();
    if (localFileItem == null) {
      return;
    }
    loadFiles(localFileItem);
  }
  
  public static abstract interface ConfirmListener
  {
    public abstract void onConfirm();
  }
}

/*
 * Sort dialog with four three-state check boxes that act like radio buttons. Tapping any box calls
 * applySortType with that box's code, which clears all four and marks only the chosen one.
 * sortType holds the current choice. Set it with setSortType before the dialog is shown so
 * onCreate can mark it, and read it back with getSortType.
 */
package com.elvalio.filemanager.main.storage.filemanager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.main.storage.dialog.BaseDialog;

import obnerel.li.xui.view.XThreeStateCheckBox;

public class FileSortDialog
  extends BaseDialog
{
  private Context context = null;
  private XThreeStateCheckBox nameCheckBox = null;
  private XThreeStateCheckBox dateCheckBox = null;
  private XThreeStateCheckBox sizeCheckBox = null;
  private XThreeStateCheckBox typeCheckBox = null;
  /**
   * Starts at 1, so the name box is marked when nothing else was set.
   */
  private int sortType = 1;
  
  public FileSortDialog(Context context)
  {
    super(context);
    this.context = context;
    setupLayout();
  }
  
  private void setupLayout()
  {
    setCustomLayout(R.layout.dialog_diy_file_manager_sort);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.nameCheckBox = findViewById(R.id.xtscb_name);
    // Two of the three states share one drawable, so a box only ever shows two looks.
    this.nameCheckBox.setStateDrawables(R.drawable.icon_list_view_item_checkbox_normal, R.drawable.icon_list_view_item_checkbox_incomplete, R.drawable.icon_list_view_item_checkbox_incomplete);
    this.nameCheckBox.setListener(new XThreeStateCheckBox.OnStateChangeListener()
    {
      @Override
      public void onStateChange(View view, int state)
      {
        // The reported state is ignored. Any tap, even on the box already marked, selects this
        // type again, so the marked box can't be turned off.
        FileSortDialog.this.applySortType(1);
      }
    });
    this.dateCheckBox = findViewById(R.id.xtscb_date);
    this.dateCheckBox.setStateDrawables(R.drawable.icon_list_view_item_checkbox_normal, R.drawable.icon_list_view_item_checkbox_incomplete, R.drawable.icon_list_view_item_checkbox_incomplete);
    this.dateCheckBox.setListener(new XThreeStateCheckBox.OnStateChangeListener()
    {
      @Override
      public void onStateChange(View view, int state)
      {
        FileSortDialog.this.applySortType(3);
      }
    });
    this.sizeCheckBox = findViewById(R.id.xtscb_size);
    this.sizeCheckBox.setStateDrawables(R.drawable.icon_list_view_item_checkbox_normal, R.drawable.icon_list_view_item_checkbox_incomplete, R.drawable.icon_list_view_item_checkbox_incomplete);
    this.sizeCheckBox.setListener(new XThreeStateCheckBox.OnStateChangeListener()
    {
      @Override
      public void onStateChange(View view, int state)
      {
        FileSortDialog.this.applySortType(2);
      }
    });
    this.typeCheckBox = findViewById(R.id.xtscb_type);
    this.typeCheckBox.setStateDrawables(R.drawable.icon_list_view_item_checkbox_normal, R.drawable.icon_list_view_item_checkbox_incomplete, R.drawable.icon_list_view_item_checkbox_incomplete);
    this.typeCheckBox.setListener(new XThreeStateCheckBox.OnStateChangeListener()
    {
      @Override
      public void onStateChange(View view, int state)
      {
        FileSortDialog.this.applySortType(4);
      }
    });
    // Runs after all four boxes are found, because applySortType changes every one of them.
    applySortType(this.sortType);
  }
  
  public int getSortType()
  {
    return this.sortType;
  }
  
  /**
   * Only stores the value; the boxes are updated in onCreate, so calling this after the dialog
   * exists leaves the display unchanged.
   */
  public void setSortType(int sortType)
  {
    this.sortType = sortType;
  }
  
  // 1 = name, 2 = size, 3 = date, 4 = type
  private void applySortType(int type)
  {
    // All four boxes are reset to state 0 first so that only one shows state 1 afterwards. A code
    // outside 1–4, e.g. 7, is still stored and leaves every box cleared.
    this.sortType = type;
    this.nameCheckBox.setThreeStateCheckBoxType(0);
    this.dateCheckBox.setThreeStateCheckBoxType(0);
    this.sizeCheckBox.setThreeStateCheckBoxType(0);
    this.typeCheckBox.setThreeStateCheckBoxType(0);
    switch (type)
    {
    case 2: 
      this.sizeCheckBox.setThreeStateCheckBoxType(1);
      break;
    case 1: 
      this.nameCheckBox.setThreeStateCheckBoxType(1);
      break;
    case 3: 
      this.dateCheckBox.setThreeStateCheckBoxType(1);
      break;
    case 4: 
      this.typeCheckBox.setThreeStateCheckBoxType(1);
    }
  }
}

/*
 * Toolbar of at most five slots from a fixed layout, reporting taps to ToolbarItemListener as
 * integer action IDs. setToolbarItem splits the requested IDs into visible slots and overflow IDs.
 * The overflow IDs become rows of a FileManagerPopupMenu opened from the fifth slot, and row
 * selections report through the same listener. getItemTitle and getItemIcon turn each ID into its
 * slot's label and background. The toolbar layout needs at least five child LinearLayouts, each
 * holding an ImageView then a TextView, because slots and their parts are reached by index.
 */
package com.elvalio.filemanager.main.storage.filemanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.app.file.manager.explorer.R;

import java.util.ArrayList;
import java.util.List;

public class FileManagerToolbarView
  extends FrameLayout
{
  private ToolbarItemListener itemListener = null;
  private Context context = null;
  private LinearLayout toolbarLayout = null;
  private FileManagerPopupMenu popupMenu = null;
  private List<Integer> toolbarItems = null;
  private List<Integer> overflowItems = null;
  
  public FileManagerToolbarView(Context context)
  {
    super(context);
    this.context = context;
    initViews();
  }
  
  public FileManagerToolbarView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    initViews();
  }
  
  public void setListener(ToolbarItemListener listener)
  {
    this.itemListener = listener;
  }
  
  private void initViews()
  {
    LayoutInflater.from(this.context).inflate(R.layout.view_file_manager_toolbar, this);
    this.toolbarLayout = findViewById(R.id.ll_toolbar);
    this.popupMenu = new FileManagerPopupMenu(this.context);
    this.popupMenu.setListener(new FileManagerPopupMenu.MenuItemListener()
    {
      @Override
      public void onItemSelected(int position, Object tag)
      {
        // Popup rows are tagged with the action ID itself, so a menu choice reaches itemListener
        // just as a slot tap would. The cast requires every tag to be an Integer.
        int i = ((Integer)tag).intValue();
        if (FileManagerToolbarView.this.itemListener != null) {
          FileManagerToolbarView.this.itemListener.onItemClick(i);
        }
      }
    });
    this.toolbarItems = new ArrayList();
    this.overflowItems = new ArrayList();
  }
  
  public void setToolbarItem(List<Integer> items)
  {
    if (items == null) {
      return;
    }
    // Both lists are rebuilt on every call, so a new item list replaces the old layout instead of
    // adding to it.
    this.toolbarItems.clear();
    this.overflowItems.clear();
    int i;
    LinearLayout itemLayout;
    // More than five items: the first four stay on the toolbar, a "more" button (4096) opens the rest in a popup menu
    if ((items != null) && (items.size() > 5))
    {
      for (i = 0; i < 4; i++) {
        this.toolbarItems.add(items.get(i));
      }
      this.toolbarItems.add(Integer.valueOf(4096));
      for (i = 4; i < items.size(); i++) {
        // Overflow starts at index 4, the item displaced by the more slot; e.g. 7 items put items
        // 0–3 on the bar and items 4–6 in the popup.
        this.overflowItems.add(items.get(i));
      }
    }
    else
    {
      this.toolbarItems.addAll(items);
    }
    for (i = 0; i < this.toolbarItems.size(); i++)
    {
      final int j = ((Integer)this.toolbarItems.get(i)).intValue();
      // Slot i shows toolbarItems[i]. It is made visible again because an earlier call with fewer
      // items may have hidden it.
      itemLayout = (LinearLayout)this.toolbarLayout.getChildAt(i);
      itemLayout.setVisibility(View.VISIBLE);
      // The ID is kept as the slot's tag so the shared click handler can tell which action was
      // tapped.
      itemLayout.setTag(Integer.valueOf(j));
      itemLayout.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          int i = ((Integer)view.getTag()).intValue();
          if (4096 == i)
          {
            ViewGroup moreView = (ViewGroup)FileManagerToolbarView.this.toolbarLayout.getChildAt(4);
            // Slot 4 holds the more item whenever there is overflow, and anchors the popup. The
            // popup gets x 0 and a y of twice the slot's measured height.
            FileManagerToolbarView.this.popupMenu.showAtLocation(moreView, 0, moreView.getMeasuredHeight() * 2, 8388693);
          }
          else if (FileManagerToolbarView.this.itemListener != null)
          {
            FileManagerToolbarView.this.itemListener.onItemClick(i);
          }
        }
      });
      ((ImageView)itemLayout.getChildAt(0)).setBackgroundResource(getItemIcon(j));
      ((TextView)itemLayout.getChildAt(1)).setText(getItemTitle(j));
    }
    // Hide the unused toolbar slots
    for (i = 4; i >= this.toolbarItems.size(); i--) {
      // Counts down from slot 4 to the first unused slot; with 3 items slots 4 and 3 are hidden,
      // and with 0 items all five are.
      this.toolbarLayout.getChildAt(i).setVisibility(View.GONE);
    }
    // With five or fewer items, overflowItems is empty and the popup is left with no rows.
    this.popupMenu.clearItems();
    for (i = 0; i < this.overflowItems.size(); i++)
    {
      int j = ((Integer)this.overflowItems.get(i)).intValue();
      this.popupMenu.addItem(getItemTitle(j), Integer.valueOf(j));
    }
  }
  
  /**
   * The nested switches act as one lookup: each default falls through to the next inner switch. An
   * ID with no case, and 4100, reaches the final return null.
   */
  private String getItemTitle(int itemId)
  {
    switch (itemId)
    {
    default: 
      switch (itemId)
      {
      default: 
        switch (itemId)
        {
        default: 
          break;
        case 8193: 
          return getResources().getString(R.string.file_manager_toolbar_cancel_title);
        case 8194: 
          return getResources().getString(R.string.file_manager_toolbar_back_title);
        case 8195: 
          return getResources().getString(R.string.file_manager_toolbar_paste_title);
        }
        break;
      case 12289: 
        return getResources().getString(R.string.file_manager_toolbar_restore_favorites_title);
      case 12290: 
        return getResources().getString(R.string.file_manager_toolbar_restore_favorites_title);
      }
      break;
    case 4096: 
      return getResources().getString(R.string.clean_more);
    case 4097: 
      return getResources().getString(R.string.file_manager_toolbar_cut_title);
    case 4098: 
      return getResources().getString(R.string.file_manager_toolbar_copy_title);
    case 4099: 
      return getResources().getString(R.string.file_manager_toolbar_delete_title);
    case 4100: 
      break;
    case 4101: 
      return getResources().getString(R.string.file_manager_toolbar_favorites_title);
    case 4102: 
      return getResources().getString(R.string.file_manager_toolbar_rename_title);
    case 4103: 
      return getResources().getString(R.string.file_manager_toolbar_details_title);
    }
    return null;
  }
  
  /**
   * Same layered lookup for the slot background. IDs without a drawable, including 4100 and 4102,
   * return 0, and setBackgroundResource treats 0 as no background.
   */
  private int getItemIcon(int itemId)
  {
    switch (itemId)
    {
    default: 
      switch (itemId)
      {
      default: 
        switch (itemId)
        {
        default: 
          switch (itemId)
          {
          default: 
            break;
          case 8193: 
            return R.drawable.file_manager_toolbar_cancel_background;
          case 8194: 
            return R.drawable.file_manager_toolbar_back_background;
          case 8195: 
            return R.drawable.file_manager_toolbar_paste_background;
          }
          break;
        case 12289: 
          return R.drawable.file_manager_toolbar_favorites_background;
        case 12290: 
          return R.drawable.file_manager_toolbar_privacy_background;
        }
        break;
      case 4096: 
        return R.drawable.file_manager_toolbar_more_background;
      case 4097: 
        return R.drawable.file_manager_toolbar_cut_background;
      case 4098: 
        return R.drawable.file_manager_toolbar_copy_background;
      case 4099: 
        return R.drawable.file_manager_toolbar_delete_background;
      case 4100: 
        return 0;
      case 4101: 
        return R.drawable.file_manager_toolbar_favorites_background;
      case 4103: 
        return R.drawable.drawer_details;
      }
      break;
    case 4102: 
      return 0;
    }
    return 0;
  }
  
  public static abstract interface ToolbarItemListener
  {
    /**
     * Receives the action ID of a tapped slot or of a chosen popup row.
     */
    public abstract void onItemClick(int itemId);
  }
}

/*
 * Pop-up menu built on a PopupWindow whose rows are inflated views added to one LinearLayout.
 * addItem stores a caller tag on each row. Tapping a row closes the popup and reports the row's
 * index and tag to MenuItemListener. The menuOpened flag is set by both show methods and cleared
 * only by the dismiss listener; a show call is refused while either it or the window's own
 * isShowing is true.
 */
package com.elvalio.filemanager.main.storage.filemanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.app.file.manager.explorer.R;

public class FileManagerPopupMenu
{
  private MenuItemListener listener = null;
  private Context context = null;
  private PopupWindow popupWindow = null;
  private View contentView = null;
  private LinearLayout menuLayout = null;
  private boolean menuOpened = false;
  
  public FileManagerPopupMenu(Context context)
  {
    this.context = context;
    initPopupWindow();
  }
  
  public void setListener(MenuItemListener listener)
  {
    this.listener = listener;
  }
  
  private void initPopupWindow()
  {
    this.popupWindow = new PopupWindow(this.context);
    this.contentView = LayoutInflater.from(this.context).inflate(R.layout.menu, null, false);
    this.menuLayout = this.contentView.findViewById(R.id.ll_menu);
    this.popupWindow.setContentView(this.contentView);
    this.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.popupWindow.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.icon_menu_background));
    this.popupWindow.setFocusable(true);
    this.popupWindow.setTouchable(true);
    // A focusable, outside-touchable popup with a background drawable closes on Back or on a tap
    // outside it, and every such close runs the dismiss listener below.
    this.popupWindow.setOutsideTouchable(true);
    this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
    {
      @Override
      public void onDismiss()
      {
        // Every way the popup closes passes through here, so this is the only place menuOpened is
        // reset.
        FileManagerPopupMenu.this.menuOpened = false;
      }
    });
  }
  
  @SuppressLint({"ResourceAsColor"})
  public void addItem(String title, Object tag)
  {
    // Null or empty titles are ignored, so no blank row is added.
    if (TextUtils.isEmpty(title)) {
      return;
    }
    View itemView = LayoutInflater.from(this.context).inflate(R.layout.menu_item, null, false);
    itemView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        if (view == null) {
          return;
        }
        // The popup is closed first, then the index is read from menuLayout, which still holds the
        // row. That index follows the order of addItem calls since the last clearItems, e.g. the
        // third added row reports 2.
        FileManagerPopupMenu.this.dismissMenu();
        int i = FileManagerPopupMenu.this.menuLayout.indexOfChild(view);
        Object itemTag = view.getTag();
        if (FileManagerPopupMenu.this.listener != null) {
          FileManagerPopupMenu.this.listener.onItemSelected(i, itemTag);
        }
      }
    });
    TextView textView = itemView.findViewById(R.id.tv_title);
    textView.setText(title);
    textView.setTextColor(this.context.getResources().getColor(R.color.app_manager_app_size_color));
    // The tag may be null; it is handed back unchanged in onItemSelected.
    itemView.setTag(tag);
    this.menuLayout.addView(itemView);
  }
  
  public void clearItems()
  {
    this.menuLayout.removeAllViews();
  }
  
  public void showBelow(View anchor, int xOffset, int yOffset)
  {
    if ((this.menuOpened) || (this.popupWindow.isShowing())) {
      return;
    }
    this.menuOpened = true;
    this.popupWindow.showAsDropDown(anchor, xOffset, yOffset);
  }
  
  public void showAtLocation(View parent, int x, int y, int gravity)
  {
    if ((this.menuOpened) || (this.popupWindow.isShowing())) {
      return;
    }
    this.menuOpened = true;
    // PopupWindow.showAtLocation takes gravity before x and y, so the arguments are reordered
    // here.
    this.popupWindow.showAtLocation(parent, gravity, x, y);
  }
  
  public void dismissMenu()
  {
    // Dismisses only when the flag and the window both say the menu is up; the dismiss listener
    // then clears menuOpened.
    if ((!this.menuOpened) || (!this.popupWindow.isShowing())) {
      return;
    }
    this.popupWindow.dismiss();
  }
  
  public static abstract interface MenuItemListener
  {
    public abstract void onItemSelected(int position, Object tag);
  }
}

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
  
  public FileManagerPopupMenu(Context paramContext)
  {
    this.context = paramContext;
    initPopupWindow();
  }
  
  public void setListener(MenuItemListener paramMenuItemListener)
  {
    this.listener = paramMenuItemListener;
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
    this.popupWindow.setOutsideTouchable(true);
    this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
    {
      @Override
      public void onDismiss()
      {
        FileManagerPopupMenu.this.menuOpened = false;
      }
    });
  }
  
  @SuppressLint({"ResourceAsColor"})
  public void addItem(String paramString, Object paramObject)
  {
    if (TextUtils.isEmpty(paramString)) {
      return;
    }
    View localView = LayoutInflater.from(this.context).inflate(R.layout.menu_item, null, false);
    localView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        if (paramAnonymousView == null) {
          return;
        }
        FileManagerPopupMenu.this.dismissMenu();
        int i = FileManagerPopupMenu.this.menuLayout.indexOfChild(paramAnonymousView);
        Object localObject = paramAnonymousView.getTag();
        if (FileManagerPopupMenu.this.listener != null) {
          FileManagerPopupMenu.this.listener.onItemSelected(i, localObject);
        }
      }
    });
    TextView localTextView = localView.findViewById(R.id.tv_title);
    localTextView.setText(paramString);
    localTextView.setTextColor(this.context.getResources().getColor(R.color.app_manager_app_size_color));
    localView.setTag(paramObject);
    this.menuLayout.addView(localView);
  }
  
  public void clearItems()
  {
    this.menuLayout.removeAllViews();
  }
  
  public void showBelow(View paramView, int paramInt1, int paramInt2)
  {
    if ((this.menuOpened) || (this.popupWindow.isShowing())) {
      return;
    }
    this.menuOpened = true;
    this.popupWindow.showAsDropDown(paramView, paramInt1, paramInt2);
  }
  
  public void showAtLocation(View paramView, int paramInt1, int paramInt2, int paramInt3)
  {
    if ((this.menuOpened) || (this.popupWindow.isShowing())) {
      return;
    }
    this.menuOpened = true;
    this.popupWindow.showAtLocation(paramView, paramInt3, paramInt1, paramInt2);
  }
  
  public void dismissMenu()
  {
    if ((!this.menuOpened) || (!this.popupWindow.isShowing())) {
      return;
    }
    this.popupWindow.dismiss();
  }
  
  public static abstract interface MenuItemListener
  {
    public abstract void onItemSelected(int paramInt, Object paramObject);
  }
}

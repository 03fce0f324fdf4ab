/*
 * Renders the leading icon of a file-list row with three stacked children inflated from one
 * layout: a background shape, an image and a text label. setIcon first hides all three and then
 * shows only the ones a case needs, so a reused view never keeps a previous row's icon. The choice
 * goes in order: the item's own drawable, then the folder image for directories, then a background
 * and image picked from the code FileTypeUtils returns for the path. For code 4102 it first tries
 * a package icon from PackageUtils.
 */
package com.elvalio.filemanager.main.storage.filemanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.core.file.model.FileItem;
import obnerel.li.device.FileTypeUtils;
import com.elvalio.filemanager.apps.PackageUtils;

public class FileManagerListViewItemIconView extends FrameLayout {

  /**
   * Kept for the inflater in initViews and for PackageUtils.loadApkIcon in setIcon.
   */
  private Context context;
  public ImageView backgroundView;
  public ImageView iconView;
  public TextView titleView;  // Text icon.

  /**
   * Constructors
   */
  public FileManagerListViewItemIconView(Context context) {
    super(context);
    this.context = context;
    backgroundView = null;
    iconView = null;
    titleView = null;
    // Must run in each constructor, because the three public view fields stay null until it does
    // and setIcon dereferences them without checks.
    initViews();
  }
  public FileManagerListViewItemIconView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    backgroundView = null;
    iconView = null;
    titleView = null;
    initViews();
  }
  private void initViews() {
    // Inflating with this as root attaches the layout's children directly under this FrameLayout,
    // so the findViewById calls below search them.
    LayoutInflater.from(context).inflate(R.layout.view_file_manager_list_view_item_icon, this);
    backgroundView = findViewById(R.id.iv_background);
    iconView = findViewById(R.id.iv_icon);
    titleView = findViewById(R.id.tv_icon);
  }

  /**
   * Set icon details.
   */
  public void setIcon(FileItem file) {
    // A null file leaves the view exactly as it was, so any earlier icon stays visible.
    if (null == file) {
      return;
    }

    // Hiding everything first is what lets each branch below turn on only the views it uses.
    backgroundView.setVisibility(View.GONE);
    iconView.setVisibility(View.GONE);
    titleView.setVisibility(View.GONE);

    // Set icon if icon is not null.
    Drawable icon = file.getIcon();
    // An item-supplied drawable wins over every other rule, including the directory case.
    if (null != icon) {
      iconView.setBackgroundDrawable(icon);
      iconView.setVisibility(View.VISIBLE);
      return;
    }

    // Handle directory icon.
    if (file.isDirectory()) {
      iconView.setBackgroundResource(R.drawable.icon_file_manager_folder);
      iconView.setVisibility(View.VISIBLE);
      return;
    }

    // Set icon according to file type.
    int mimeType = FileTypeUtils.getFileType(file.getPath());
    switch (mimeType) {
      // Code 4096 shows the background shape with the text label over it and no image; the label's
      // text is not set here, so it keeps whatever the layout gives it.
      case 4096: {
        backgroundView.setBackgroundResource(R.drawable.shape_file_manager_icon_unknown_background);
        backgroundView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
      } break;

      case 4097: {
        backgroundView.setBackgroundResource(R.drawable.shape_file_manager_icon_image_background);
        iconView.setBackgroundResource(R.drawable.icon_file_manager_image);
        backgroundView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
      } break;

      case 4098: {
        backgroundView.setBackgroundResource(R.drawable.shape_file_manager_icon_video_background);
        iconView.setBackgroundResource(R.drawable.icon_file_manager_video);
        backgroundView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
      } break;

      case 4099: {
        backgroundView.setBackgroundResource(R.drawable.shape_file_manager_icon_audio_background);
        iconView.setBackgroundResource(R.drawable.icon_file_manager_audio);
        backgroundView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
      } break;

      case 4100: {
        backgroundView.setBackgroundResource(R.drawable.shape_file_manager_icon_doc_background);
        iconView.setBackgroundResource(R.drawable.icon_file_manager_doc);
        backgroundView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
      } break;

      // This first tries the icon loaded from the file at this path, and only when loadApkIcon
      // returns null does it fall back to the fixed background and image.
      case 4102: {
        Drawable archiveIcon = PackageUtils.loadApkIcon(context, file.getPath());
        if (null == archiveIcon) {
          backgroundView.setBackgroundResource(R.drawable.shape_file_manager_icon_apk_background);
          iconView.setBackgroundResource(R.drawable.icon_file_manager_apk);
          backgroundView.setVisibility(View.VISIBLE);
          iconView.setVisibility(View.VISIBLE);
        } else {
          iconView.setBackgroundDrawable(archiveIcon);
          iconView.setVisibility(View.VISIBLE);
        }
      } break;

      // Any other code leaves all three children hidden, so the row shows no icon.
      default: {
        // Do nothing.
      } break;
    }
  }
}

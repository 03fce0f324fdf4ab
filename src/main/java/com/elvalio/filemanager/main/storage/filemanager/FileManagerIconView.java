/*
 * Draws a file icon from four stacked views: a loaded thumbnail background, a tinted rounded tile
 * or fixed drawable, a small type glyph and a text label. setIcon hides all four, then shows the
 * subset that fits the item: DirectoryItem entries whose path matches one of two string resources
 * get a drawable chosen by name, other directories get a folder, and files are styled by the code
 * FileTypeUtils.getFileType returns. For three of those codes the image loader fills the
 * background asynchronously, and only a failed load falls back to a tinted tile with a glyph. A
 * static table maps document extensions to a label and a color.
 */
package com.elvalio.filemanager.main.storage.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.core.file.model.FileItem;
import com.elvalio.filemanager.core.file.model.DirectoryItem;
import obnerel.li.device.FileTypeUtils;
import com.elvalio.filemanager.files.FileUtils;
import obnerel.li.xui.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

public class FileManagerIconView extends FrameLayout {
    /**
     * Label text and color resource used for the tile of a document extension.
     */
    private static class ExtensionStyle {
        public String label;
        public int colorRes;

        ExtensionStyle(String l, int colorResource) {
            label = l;
            colorRes = colorResource;
        }
    }

    /**
     * Keyed by extension exactly as registered; lookup uses FileUtils.getFileExtension(name)
     * unchanged, so whether a key matches depends on the case of what it returns.
     */
    private static HashMap<String, ExtensionStyle> extensionStyles = new HashMap<>();

    static {
        // Several extensions share one style; for example doc and docx both show DOC on ext_doc,
        // and xls and xlsx both show XLS on ext_xls.
        registerExtension("txt", "TXT", R.color.ext_txt);
        registerExtension("pdf", "PDF", R.color.ext_pdf);
        registerExtension("doc", "DOC", R.color.ext_doc);
        registerExtension("docx", "DOC", R.color.ext_doc);
        registerExtension("xls", "XLS", R.color.ext_xls);
        registerExtension("xlsx", "XLS", R.color.ext_xls);
        registerExtension("ppt", "PPT", R.color.ext_ppt);
        registerExtension("pptx", "PPT", R.color.ext_ppt);
    }

    private Context context = null;

    private ImageView background = null;
    private ImageView iconView = null;
    private ImageView typeView = null;
    private TextView labelView = null;

    public FileManagerIconView(Context context) {
        super(context);

        // context must be set before initViews, which inflates through it.
        this.context = context;

        initViews();
    }

    public FileManagerIconView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initViews();
    }

    private static void registerExtension(String extension, String label, int colorRes) {
        extensionStyles.put(extension, new ExtensionStyle(label, colorRes));
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.file_manager_icon_view, this);

        background = findViewById(R.id.iv_background);
        iconView = findViewById(R.id.iv_icon);
        typeView = findViewById(R.id.iv_type);
        labelView = findViewById(R.id.tv_icon);
    }

    /**
     * Does nothing for null; otherwise sets the views synchronously, except in the loader cases,
     * where the callbacks finish the work after this returns.
     */
    public void setIcon(FileItem item) {
        if (item == null) {
            return;
        }

        // Everything starts hidden so that a second call shows nothing from the previous item,
        // though images already set are only hidden and not cleared.
        background.setVisibility(GONE);
        iconView.setVisibility(GONE);
        typeView.setVisibility(GONE);
        labelView.setVisibility(GONE);

        // isAssignableFrom matches DirectoryItem and any subclass, and this branch is taken before
        // isDirectory is ever checked.
        if (DirectoryItem.class.isAssignableFrom(item.getClass())) {
            // Only these two paths get a special icon; any other DirectoryItem leaves all four
            // views hidden. The name is then matched against seven string resources to pick the
            // drawable.
            if (item.getPath().equals(context.getResources().getString(R.string.file_manager_toolbar_favorites_title)) ||
                item.getPath().equals(context.getResources().getString(R.string.encrypt))) {
                if (item.getName().equals(context.getResources().getString(R.string.main_header_type_item_image))) {
                    iconView.setImageResource(R.drawable.icon_file_manager_special_image);
                } else if (item.getName().equals(context.getResources().getString(R.string.main_header_type_item_video))) {
                    iconView.setImageResource(R.drawable.icon_file_manager_special_video);
                } else if (item.getName().equals(context.getResources().getString(R.string.clean_classification_music))) {
                    iconView.setImageResource(R.drawable.icon_file_manager_special_audio);
                } else if (item.getName().equals(context.getResources().getString(R.string.main_header_type_item_doc))) {
                    iconView.setImageResource(R.drawable.icon_file_manager_special_doc);
                } else if (item.getName().equals(context.getResources().getString(R.string.archive))) {
                    iconView.setImageResource(R.drawable.icon_file_manager_special_archive);
                } else if (item.getName().equals(context.getResources().getString(R.string.main_header_type_item_apk))) {
                    iconView.setImageResource(R.drawable.icon_file_manager_special_apk);
                } else if (item.getName().equals(context.getResources().getString(R.string.other))) {
                    iconView.setImageResource(R.drawable.icon_file_manager_special_other);
                }

                iconView.setVisibility(VISIBLE);
            }
        } else {
            // A non-DirectoryItem that reports isDirectory gets the plain folder drawable.
            if (item.isDirectory()) {
                iconView.setImageResource(R.drawable.icon_file_manager_folder);
                iconView.setVisibility(VISIBLE);
            } else {
                // A new rounded drawable on each call, with its corner radius taken from
                // file_manager_icon_radius; each case tints it for iconView, and the loader
                // callbacks capture it, so it must be final.
                final GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.file_manager_icon_radius));

                switch (FileTypeUtils.getFileType(item.getPath())) {
                    // 4096 shows a grey tile with the unknown-type title in darker text and no
                    // glyph.
                    case 4096:
                        drawable.setColor(context.getResources().getColor(R.color.black5));
                        iconView.setImageDrawable(drawable);
                        labelView.setText(context.getResources().getString(R.string.file_manager_list_view_item_icon_unknown_title));
                        labelView.setTextColor(context.getResources().getColor(R.color.black4));
                        iconView.setVisibility(VISIBLE);
                        labelView.setVisibility(VISIBLE);

                        break;
                    case 4097:
                        ImageLoaderHelper.getInstance().displayImage("file://" + item.getPath(), background, new ImageLoadingListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                drawable.setColor(context.getResources().getColor(R.color.image));
                                iconView.setImageDrawable(drawable);
                                typeView.setImageResource(R.drawable.icon_main_header_image);
                                iconView.setVisibility(VISIBLE);
                                typeView.setVisibility(VISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                background.setVisibility(VISIBLE);
                            }

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {}

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {}
                        });

                        break;
                    case 4098:
                        // Same flow as case 4097, but a failed load falls back to the video color
                        // and glyph.
                        ImageLoaderHelper.getInstance().displayImage("file://" + item.getPath(), background, new ImageLoadingListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                drawable.setColor(context.getResources().getColor(R.color.video));
                                iconView.setImageDrawable(drawable);
                                typeView.setImageResource(R.drawable.icon_main_header_video);
                                iconView.setVisibility(VISIBLE);
                                typeView.setVisibility(VISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                background.setVisibility(VISIBLE);
                            }

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {}

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {}
                        });

                        break;
                    case 4099:
                        // No thumbnail is tried here; the tile always gets the audio color and
                        // glyph.
                        drawable.setColor(context.getResources().getColor(R.color.audio));
                        iconView.setImageDrawable(drawable);
                        typeView.setImageResource(R.drawable.icon_main_header_audio);
                        iconView.setVisibility(VISIBLE);
                        typeView.setVisibility(VISIBLE);

                        break;
                    case 4100:
                        // Only registered extensions get a tile. If getFileExtension gives xlsx,
                        // the tile is ext_xls with XLS in white text; an unregistered extension
                        // leaves all four views hidden.
                        if (extensionStyles.containsKey(FileUtils.getFileExtension(item.getName()))) {
                            drawable.setColor(context.getResources().getColor(extensionStyles.get(FileUtils.getFileExtension(item.getName())).colorRes));
                            iconView.setImageDrawable(drawable);
                            labelView.setText(extensionStyles.get(FileUtils.getFileExtension(item.getName())).label);
                            labelView.setTextColor(context.getResources().getColor(R.color.white1));
                            iconView.setVisibility(VISIBLE);
                            labelView.setVisibility(VISIBLE);
                        }

                        break;
                    case 4101:
                        // Tile with the archive color and glyph, and no thumbnail.
                        drawable.setColor(context.getResources().getColor(R.color.archive));
                        iconView.setImageDrawable(drawable);
                        typeView.setImageResource(R.drawable.icon_main_header_archive);
                        iconView.setVisibility(VISIBLE);
                        typeView.setVisibility(VISIBLE);

                        break;
                    case 4102:
                        ImageLoaderHelper.getInstance().displayImage("apk://" + item.getPath(), background, new ImageLoadingListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                drawable.setColor(context.getResources().getColor(R.color.apk));
                                iconView.setImageDrawable(drawable);
                                typeView.setImageResource(R.drawable.icon_main_header_apk);
                                iconView.setVisibility(VISIBLE);
                                typeView.setVisibility(VISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                background.setVisibility(VISIBLE);
                            }

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {}

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {}
                        });

                        break;
                    // Any other code leaves all four views hidden.
                    default:
                        break;
                }
            }
        }
    }
}

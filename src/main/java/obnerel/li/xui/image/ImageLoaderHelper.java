package obnerel.li.xui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.elvalio.filemanager.apps.PackageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** The app's Universal Image Loader: file:// images and video thumbnails, and apk:// app icons. */
public class ImageLoaderHelper extends ImageLoader {
  private static final String APK_SCHEME = "apk://";
  private static final ImageLoaderHelper INSTANCE = new ImageLoaderHelper();

  public static ImageLoaderHelper getInstance() {
    return INSTANCE;
  }

  public void init(Context context, int defaultIconRes) {
    init(new ImageLoaderConfiguration.Builder(context)
        .imageDownloader(new ApkImageDownloader(context))
        .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
            .showImageForEmptyUri(defaultIconRes).cacheInMemory(true).build())
        .build());
  }

  private static class ApkImageDownloader extends BaseImageDownloader {
    ApkImageDownloader(Context context) {
      super(context);
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
      if (!imageUri.startsWith(APK_SCHEME)) {
        return super.getStreamFromOtherSource(imageUri, extra);
      }
      String path = imageUri.substring(APK_SCHEME.length());
      Drawable icon = PackageUtils.loadApkIcon(context, path);
      if (icon == null) {
        throw new FileNotFoundException(path);
      }
      Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      icon.draw(canvas);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      return new ByteArrayInputStream(out.toByteArray());
    }
  }
}

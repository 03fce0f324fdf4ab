package obnerel.li.xui.base;

import android.content.Context;

import obnerel.li.xui.image.ImageLoaderHelper;

/** One-time set-up of the UI library. */
public class UiConfig {
  public static void init(Context context, int defaultIconRes) {
    ImageLoaderHelper.getInstance().init(context, defaultIconRes);
  }
}

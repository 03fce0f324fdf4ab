// Stand-in for the Android Support Library (android.support.v4.graphics.drawable.DrawableCompat): wrap() returns the drawable itself, as on API 23+.
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public class DrawableCompat {

    public static Drawable wrap(Drawable drawable) {
        return drawable;
    }
}

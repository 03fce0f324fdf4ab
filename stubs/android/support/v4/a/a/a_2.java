// Stand-in for the Android Support Library (android.support.v4.graphics.drawable.DrawableCompat, obfuscated v4.a.a.a_2): wrap() returns the drawable itself, as on API 23+.
package android.support.v4.a.a;

import android.graphics.drawable.Drawable;

public class a_2 {

    public static Drawable f(Drawable drawable) {
        return drawable;
    }
}

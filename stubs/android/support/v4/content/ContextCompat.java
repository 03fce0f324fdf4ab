// Stand-in for the Android Support Library (android.support.v4.content.ContextCompat): the framework's colour lookup.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}

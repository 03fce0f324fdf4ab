// Stand-in for the Android Support Library (android.support.constraint.ConstraintLayout): a plain FrameLayout (no constraints; children placed by layout_gravity).
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package obnerel.li.xui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/** Dialog whose show is skipped when its activity is going away. */
public class BaseDialog extends Dialog {
  public BaseDialog(Context context) {
    super(context);
  }

  public BaseDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  public void showDialog(boolean cancelable, boolean canceledOnTouchOutside) {
    Context context = getContext();
    while (context instanceof ContextWrapper && !(context instanceof Activity)) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
      return;
    }
    setCancelable(cancelable);
    setCanceledOnTouchOutside(canceledOnTouchOutside);
    show();
  }
}

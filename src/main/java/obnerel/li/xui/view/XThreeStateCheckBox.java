package obnerel.li.xui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/** Check box with three states (0 unchecked, 1 checked, 2 incomplete), one drawable each; a click reports the next state. */
public class XThreeStateCheckBox extends ImageView implements View.OnClickListener {
  public interface OnStateChangeListener {
    void onStateChange(View view, int state);
  }

  private final int[] drawables = new int[3];
  private int state = 0;
  private OnStateChangeListener listener;

  public XThreeStateCheckBox(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnClickListener(this);
  }

  public void setStateDrawables(int normal, int checked, int incomplete) {
    drawables[0] = normal;
    drawables[1] = checked;
    drawables[2] = incomplete;
    setThreeStateCheckBoxType(state);
  }

  public void setListener(OnStateChangeListener listener) {
    this.listener = listener;
  }

  public void setThreeStateCheckBoxType(int state) {
    this.state = state;
    setImageResource(drawables[state]);
  }

  @Override
  public void onClick(View view) {
    setThreeStateCheckBoxType(state == 1 ? 0 : 1);
    if (listener != null) {
      listener.onStateChange(this, state);
    }
  }
}

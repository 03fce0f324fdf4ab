/*
 * Builds a themed confirm/cancel dialog: setters store the title, description, button labels and
 * an optional custom layout, and onCreate applies them to the views. Button clicks go to a
 * DialogListener unless shouldBlockConfirm or shouldBlockCancel returns true, and neither button
 * dismisses the dialog itself. showDialog shows it only while the owning activity is still alive,
 * then widens the window to the screen width.
 */
package com.elvalio.filemanager.main.storage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.core.ServiceRegistry;

public class BaseDialog extends Dialog {
    private DialogListener listener = null;
    private Context context = null;
    private int customLayoutId = 0;
    private boolean showIcon = false;
    private ImageView iconView = null;
    private TextView titleView = null;
    private TextView descriptionView = null;
    private FrameLayout customContainer = null;
    private FrameLayout okButton = null;
    private TextView okTextView = null;
    private FrameLayout dividerView = null;
    private FrameLayout cancelButton = null;
    private TextView cancelTextView = null;
    private Drawable iconDrawable = null;
    private String title = null;
    private String description = null;
    private Spanned spannedDescription = null;
    private String okText = null;
    private String cancelText = null;

    /**
     * init has an empty body, so the constructor only records the context and applies DialogTheme.
     */
    public BaseDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        init();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Runs when the dialog is first shown, so setters called after that do not reach the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);
        setCanceledOnTouchOutside(true);
        this.iconView = this.findViewById(R.id.iv_icon);
        this.iconView.setVisibility(this.showIcon ? View.VISIBLE : View.GONE);
        if (this.showIcon) {
            this.iconView.setBackgroundDrawable(this.iconDrawable);
        } else {
            this.iconView.setVisibility(View.GONE);
        }

        this.titleView = this.findViewById(R.id.tv_title);
        this.titleView.setText(this.title);
        this.descriptionView = this.findViewById(R.id.tv_description);
        // A plain string description takes precedence over a Spanned one; with neither, the text
        // view is hidden.
        if (TextUtils.isEmpty(this.description) && this.spannedDescription == null) {
            this.descriptionView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(this.description)) {
            this.descriptionView.setText(this.description);
        } else if (this.spannedDescription != null) {
            this.descriptionView.setText(this.spannedDescription);
        }

        this.customContainer = this.findViewById(R.id.fl_diy);
        // The container is visible only for a positive layout id.
        this.customContainer.setVisibility(this.customLayoutId <= 0 ? View.GONE : View.VISIBLE);
        // If the owning activity is finishing or destroyed, onCreate stops here, before inflating
        // the custom layout or wiring the buttons.
        if (this.context instanceof Activity) {
            Activity anchor = (Activity) this.context;
            ViewGroup decorView = (ViewGroup) anchor.getWindow().getDecorView();
            if (anchor.isFinishing()) {
                return;
            }

            if (anchor.isDestroyed()) {
                return;
            }

            if (decorView == null) {
                return;
            }
        }

        if (this.customLayoutId > 0) {
            // Inflated without a parent view, then added to the container.
            View customView = LayoutInflater.from(this.context).inflate(this.customLayoutId, null);
            if (customView != null) {
                this.customContainer.addView(customView);
            }
        }

        this.okButton = this.findViewById(R.id.fl_ok);
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A subclass can veto the click through the hook; with no listener set, the click
                // does nothing.
                if (BaseDialog.this.shouldBlockConfirm()) {
                    return;
                }

                if (BaseDialog.this.listener != null) {
                    BaseDialog.this.listener.onConfirm();
                }

            }
        });
        this.okTextView = this.findViewById(R.id.tv_ok);
        this.okTextView.setText(this.okText);
        this.dividerView = this.findViewById(R.id.fl_divider);
        this.cancelButton = this.findViewById(R.id.fl_cancel);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseDialog.this.shouldBlockCancel()) {
                    return;
                }

                if (BaseDialog.this.listener != null) {
                    BaseDialog.this.listener.onCancel();
                }

            }
        });
        this.cancelTextView = this.findViewById(R.id.tv_cancel);
        // A null or empty cancelText hides both the cancel button and its divider, leaving a
        // single-button dialog.
        if (TextUtils.isEmpty(this.cancelText)) {
            this.cancelButton.setVisibility(View.GONE);
            this.dividerView.setVisibility(View.GONE);
        } else {
            this.cancelTextView.setText(this.cancelText);
        }

    }

    /**
     * Does nothing for a finishing or destroyed activity; a context that is not an activity is
     * shown directly.
     */
    public void showDialog() {
        if (this.context instanceof Activity) {
            Activity anchor = (Activity) this.context;
            ViewGroup decorView = (ViewGroup) anchor.getWindow().getDecorView();
            if (anchor.isFinishing()) {
                return;
            }

            if (anchor.isDestroyed()) {
                return;
            }

            if (decorView == null) {
                return;
            }
        }

        super.show();
        // The width is set after show, so it applies to the window that now exists; it uses the
        // display width from the registry context.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = ServiceRegistry.getContext().getResources().getDisplayMetrics().widthPixels;
        this.getWindow().setAttributes(params);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescription(Spanned spannedDescription) {
        this.spannedDescription = spannedDescription;
    }

    public void setButtonTexts(String okText, String cancelText) {
        this.okText = okText;
        this.cancelText = cancelText;
    }

    public void setCustomLayout(int customLayoutId) {
        this.customLayoutId = customLayoutId;
    }

    private void init() {
    }

    /**
     * Overridable hooks; returning true swallows the button click before the listener is called.
     */
    public boolean shouldBlockConfirm() {
        return false;
    }

    public boolean shouldBlockCancel() {
        return false;
    }

    /**
     * Implemented by callers to react to the ok and cancel buttons; neither callback dismisses the
     * dialog.
     */
    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }
}

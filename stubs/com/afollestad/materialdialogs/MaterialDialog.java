// Stand-in for Material Dialogs (com.afollestad.materialdialogs.MaterialDialog, with its Builder): a framework Dialog with title, content and up to two buttons that call back.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    MaterialDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = builder.context;
        int pad = (int) (24 * c.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 3);
        TextView title = new TextView(c);
        title.setText(builder.title);
        title.setTextSize(20);
        root.addView(title);
        TextView content = new TextView(c);
        content.setText(builder.content);
        content.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(content);
        LinearLayout buttons = new LinearLayout(c);
        buttons.setGravity(Gravity.END);
        addButton(buttons, builder.negativeText, builder.negativeColor, builder.onNegative, DialogAction.NEGATIVE);
        addButton(buttons, builder.positiveText, builder.positiveColor, builder.onPositive, DialogAction.POSITIVE);
        root.addView(buttons);
        setContentView(root);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setCancelable(builder.cancelable);
    }

    private void addButton(LinearLayout row, CharSequence text, int color, SingleButtonCallback callback, DialogAction which) {
        if (text == null) return;
        Button button = new Button(getContext());
        button.setText(text);
        button.setBackground(null);
        button.setTextColor(getContext().getColor(color));
        button.setOnClickListener(v -> callback.onClick(this, which));
        row.addView(button);
    }

    public static class Builder {
        final Context context;
        CharSequence title, content, positiveText, negativeText;
        int positiveColor, negativeColor;
        SingleButtonCallback onPositive, onNegative;
        boolean canceledOnTouchOutside = true, cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder positiveColorRes(int positiveColorRes) {
            this.positiveColor = positiveColorRes;
            return this;
        }

        public Builder negativeColorRes(int negativeColorRes) {
            this.negativeColor = negativeColorRes;
            return this;
        }

        public Builder onPositive(SingleButtonCallback onPositive) {
            this.onPositive = onPositive;
            return this;
        }

        public Builder onNegative(SingleButtonCallback onNegative) {
            this.onNegative = onNegative;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}

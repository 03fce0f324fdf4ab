package com.elvalio.filemanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.app.file.manager.explorer.R;

/** The main title bar: a menu button and the app's name. */
public class MyToolbar extends LinearLayout {

    private final ImageView menuButton;

    public MyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        menuButton = new ImageView(context);
        menuButton.setImageResource(android.R.drawable.ic_menu_sort_by_size);
        addView(menuButton);
        TextView title = new TextView(context);
        title.setText(R.string.app_name);
        addView(title);
    }

    public void setOnMenuClickListener(OnClickListener listener) {
        menuButton.setOnClickListener(listener);
    }
}

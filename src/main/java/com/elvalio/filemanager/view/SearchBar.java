package com.elvalio.filemanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** Search field with a back button and a search button. */
public class SearchBar extends LinearLayout {

    public interface SearchListener {
        void onSearch();
        void onBack();
    }

    private final EditText input;
    private SearchListener listener;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        ImageView back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_menu_revert);
        back.setOnClickListener(v -> {
            if (listener != null) listener.onBack();
        });
        addView(back);
        input = new EditText(context);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (listener != null) listener.onSearch();
            return true;
        });
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView search = new ImageView(context);
        search.setImageResource(android.R.drawable.ic_menu_search);
        search.setOnClickListener(v -> {
            if (listener != null) listener.onSearch();
        });
        addView(search);
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public String getText() {
        return input.getText().toString();
    }

    public void reset() {
        input.setText("");
    }
}

package com.elvalio.filemanager.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.app.file.manager.explorer.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Connects CommonRateDialog's annotated fields to views found under source and routes clicks on
 * the rate text to onViewClicked. The constructor performs the lookups, and unbind reverses them.
 */
public class CommonRateDialog_ViewBinding implements Unbinder {
    private CommonRateDialog target;
    private View clickView;

    public CommonRateDialog_ViewBinding(final CommonRateDialog target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type.
        target.mLlStar = Utils.findRequiredViewAsType(source, R.id.ll_star, "field 'mLlStar'", LinearLayout.class);
        // One view backs both the mTvRate field and the click handler, so it is kept for removing
        // the listener in unbind.
        View click = Utils.findRequiredView(source, R.id.tv_rate, "field 'mTvRate' and method 'onViewClicked'");
        target.mTvRate = Utils.castView(click, R.id.tv_rate, "field 'mTvRate'", TextView.class);
        this.clickView = click;
        // The debouncing listener drops rapid repeat taps, so onViewClicked runs once per burst.
        click.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mGifImageView = Utils.findRequiredViewAsType(source, R.id.gif_imageview, "field 'mGifImageView'", GifImageView.class);
    }

    @Override
    public void unbind() {
        CommonRateDialog target = this.target;
        // A null target means unbind already ran; a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLlStar = null;
        target.mTvRate = null;
        target.mGifImageView = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}

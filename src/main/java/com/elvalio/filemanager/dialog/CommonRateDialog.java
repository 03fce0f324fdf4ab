/*
 * Shows a five-star rating dialog. On creation it builds five equal-width star cells in the bound
 * row and records in default SharedPreferences that the prompt was shown and on which day of the
 * year. Tapping a star stores its zero-based index as the rating, lights stars up to it with
 * staggered pop animations and swaps the header image between happy (top star) and unhappy. The
 * rate button opens the store listing for the top rating and otherwise shows a toast, then sets
 * has_rate and dismisses.
 */
package com.elvalio.filemanager.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobile.app.file.manager.explorer.R;

import java.util.Calendar;

import pl.droidsonroids.gif.GifImageView;

import obnerel.li.device.Analytics;
import com.elvalio.filemanager.apps.PackageUtils;
import obnerel.li.xui.view.BaseDialog;

public class CommonRateDialog extends BaseDialog {

    @BindView(R.id.ll_star)
    LinearLayout mLlStar;
    @BindView(R.id.tv_rate)
    TextView mTvRate;
    @BindView(R.id.gif_imageview)
    GifImageView mGifImageView;
    /**
     * Indexed by the same 0–4 value stored in each cell's tag.
     */
    private ImageView[] starViews = new ImageView[5];
    /**
     * Tracks which stars are lit, so a tap animates only stars that were off.
     */
    private boolean[] starSelected = new boolean[5];
    /**
     * Running stagger delay in milliseconds, grown by 100 per animated star and reset after the
     * last star of a tap.
     */
    private long animDelay = 0;
    /**
     * Zero-based, so 4 means five stars.
     */
    private int rating = 0;
    /**
     * Mirrors the current header image, so setImageResource runs only when the mood changes.
     */
    private boolean unhappy = false;
    private final SharedPreferences prefs;
    private Context context;

    public CommonRateDialog(Context context) {
        super(context);
        this.context=context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

        /**
         * A null activity is ignored and no dialog is shown.
         */
        public static void show(Activity activity) {
    if(activity!=null){
                    CommonRateDialog dialog = new CommonRateDialog(activity);
            dialog.showDialog(true, false);
    }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate_common);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);

        initStars();

        prefs.edit().putBoolean("has_alert_rate_window", true).apply();
        // The day of the year runs from 1 to 366 and repeats each year.
        int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        prefs.edit().putInt("alert_time", dayOfYear).apply();
        Analytics.logEvent("rate","show",null);
    }

    private void initStars() {
        // Stars are a fixed square from the dimension resource, centred in cells that split the
        // row width by equal weight.
        int maxStarWidth = (int) context.getResources().getDimension(R.dimen.dialog_rate_star_size);
        for (int i = 0; i < 5; i++) {
            RelativeLayout layout = new RelativeLayout(context);
            ImageView starImageView = new ImageView(context);
            RelativeLayout.LayoutParams starParams = new RelativeLayout.LayoutParams(maxStarWidth, maxStarWidth);
            starParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            starImageView.setLayoutParams(starParams);
            layout.addView(starImageView);
            starImageView.setImageResource(R.drawable.icon_rate_star_normal);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            layout.setLayoutParams(layoutParams);
            mLlStar.addView(layout);

            // The tag carries the star index to onStarClicked.
            layout.setTag(i);
            starViews[i] = starImageView;
            layout.setOnClickListener(v -> onStarClicked(v));
        }
    }

    private void onStarClicked(View v) {
        int star = (int) v.getTag();
        setRating(star);
    }

    private void setRating(int star) {
        if (star == 4) {
            if (unhappy) {
                mGifImageView.setImageResource(R.drawable.shape_rate_dialog_happy_title);
                unhappy = false;
            }
        } else {
            if (!unhappy) {
                mGifImageView.setImageResource(R.drawable.shape_rate_dialog_unhappy_title);
                unhappy = true;
            }
        }
        mTvRate.setVisibility(View.VISIBLE);
        // Example: with stars 0–1 lit, tapping index 3 keeps 0–1 lit, animates 2 and 3 at delays 0
        // and 100 ms, and turns 4 off. Animated stars count as selected only once their delayed
        // callback runs.
        for (int i = 0; i < 5; i++) {
            if (!starSelected[i] && i <= star) {
                animateStar(i, starViews[i], i == star);
            } else {
                setStarState(i,i<=star);
            }
        }
        // Set after the loop; the delayed callbacks read it when they fire.
        rating = star;
    }

    private void setStarState(int star, boolean on) {
        starSelected[star] = on;
        starViews[star].setImageResource(on ? R.drawable.icon_rate_star_select : R.drawable.icon_rate_star_normal);
    }

    private void animateStar(int starIndex, ImageView starImgView, boolean lastAnim) {
        ObjectAnimator sx = ObjectAnimator.ofFloat(starImgView, "scaleX", 1f, 1.4f, 1f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(starImgView, "scaleY", 1f, 1.4f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.play(sx).with(sy);
        // Posting with the accumulated delay makes stars pop one after another instead of
        // together.
        starImgView.postDelayed(() -> onStarAnimated(starIndex, set), animDelay);

        animDelay += 100;

        if (lastAnim) {
            animDelay = 0;
        }
    }

    private void onStarAnimated(int starIndex, AnimatorSet set) {
        // If a lower star was tapped before this callback ran, the rating is now below starIndex,
        // so the stale animation is skipped and the star stays off.
        if (starIndex > rating) return;
        setStarState(starIndex, true);
        set.start();
    }

    @OnClick(R.id.tv_rate)
    public void onViewClicked() {
        if (rating == 4) {
            openStore(PackageUtils.getOwnPackageName(context));
        } else {
            Toast.makeText(context, context.getResources().getText(R.string.rate_toast), Toast.LENGTH_SHORT).show();
        }
        // has_rate is recorded whatever rating was chosen.
        prefs.edit().putBoolean("has_rate", true).apply();
        Analytics.logEvent("rate","star:"+rating,null);
        dismiss();
    }

    private void openStore(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        // First targets the Play Store app directly. If that launch throws, for example because no
        // activity handles it, the same listing is opened as a web URL. The fallback call itself
        // is not guarded.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
            intent.setPackage("com.android.vending");
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            context.startActivity(intent);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

/*
 * Shows the screen after a cleanup run. A header reports the freed size from the "size" intent
 * extra and plays a scale-in animation. The list below holds three fixed shortcut rows, video,
 * music and photo, followed by a banner ad footer. initViews builds the header, footer and rows,
 * then registers and shows the banner. A tap on a row opens CategoryActivity for that type.
 * onDestroy releases the banner helper.
 */
package com.elvalio.filemanager.main.clean;

import android.animation.ObjectAnimator;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.base.AdLoadable;
import com.elvalio.filemanager.base.AdPresenter;
import com.elvalio.filemanager.base.BaseActivity;
import com.elvalio.filemanager.main.classify.CategoryActivity;
import com.elvalio.filemanager.scan.impl.ScanResultItem;

import java.util.ArrayList;
import java.util.List;

import obnerel.li.ad.api.AdUnit;
import obnerel.li.device.Analytics;

//JUNK CLEAN- > JUNK CLEAN COMPLETED
public class CleanCompleteActivity extends BaseActivity {

    /**
     * Bound by CleanCompleteActivity_ViewBinding; the layout id is recycler_view, but the view is
     * a ListView.
     */
    @BindView(R.id.recycler_view)
    ListView mListView;/*recycler_view*/
    CleanCompleteAdapter adapter;
    List<ScanResultItem> items = new ArrayList<>();
    TextView tvCompleteText;
    private ViewGroup bannerContainer;
    /**
     * Gives the ad presenter its ad unit, its container and the placement name "clean_complete".
     * initViews calls register and showBannerAd, and onDestroy calls release.
     */
    private AdLoadable bannerHelper = new AdPresenter() {
        @Override
        public AdUnit getBannerAdUnit() {
            return getAdManager().getAd("android_file_manager_native_clean_complete");
        }

        @Override
        public ViewGroup getBannerContainer() {
            return CleanCompleteActivity.this.bannerContainer;
        }

        @Override
        public String getBannerPlacement() {
            return "clean_complete";
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_complate;
    }

    @Override
    protected void initViews() {
        // Header and footer are inflated with no parent and handed straight to the ListView.
        bannerContainer = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.view_banner_container,null);
        View header = LayoutInflater.from(this).inflate(R.layout.head_clean_complate_, null);
        // The header and footer are added before setAdapter, which older platform versions
        // require. The header takes list position 0, so the data rows start at 1.
        mListView.addHeaderView(header);
        mListView.addFooterView(bannerContainer);


        ImageView finishImage = header.findViewById(R.id.iv_finish_img);
        tvCompleteText = header.findViewById(R.id.tv_head_clean_complate_text);
        adImage = header.findViewById(R.id.iv_head_clean_complate_ad);
        // If the extra is missing, size is 0 and the text reports zero bytes freed.
        long size = getIntent().getLongExtra("size", 0);
        tvCompleteText.setText(getString(R.string.clean_complate_text) + " " + Formatter.formatFileSize(this, size) + " " + getString(R.string.for_you));

        Analytics.logEvent("clear","done",null);

        // The finish image grows horizontally from nothing to full width over 400 ms. Only scaleX
        // is animated.
        ObjectAnimator imgCoAnimator = ObjectAnimator.ofFloat(finishImage, "scaleX", 0.0f, 1.0f);
        imgCoAnimator.setDuration(400);
        imgCoAnimator.start();

        // Each row reuses ScanResultItem as a plain holder: name is the row title, path is the
        // subtitle, and icon is the picture.
        ScanResultItem videoItem = new ScanResultItem();
        videoItem.setIcon(getResources().getDrawable(R.drawable.video));
        videoItem.setPath(getString(R.string.clean_complate_video_subtitle));
        videoItem.setName(getString(R.string.clean_complate_video_title));

        ScanResultItem musicItem = new ScanResultItem();
        musicItem.setIcon(getResources().getDrawable(R.drawable.music));
        musicItem.setPath(getString(R.string.clean_complate_music_subtitle));
        musicItem.setName(getString(R.string.clean_complate_music_title));

        ScanResultItem photoItem = new ScanResultItem();
        photoItem.setIcon(getResources().getDrawable(R.drawable.album));
        photoItem.setPath(getString(R.string.clean_complate_photo_subtitle));
        photoItem.setName(getString(R.string.clean_complate_photo_title));

        // The order added here sets the list positions 1, 2 and 3 that onItemSelected switches on;
        // reordering here means updating the switch as well.
        items.add(videoItem);
        items.add(musicItem);
        items.add(photoItem);
        /*清理完成页面*/
        adapter = new CleanCompleteAdapter(this, items);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this::onItemSelected);
        bannerHelper.register();
        bannerHelper.showBannerAd(false);
    }

    ImageView adImage;

    // position 0 is the list header
    private void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (position) {
            case 1:
                CategoryActivity.start(this, 0, "video");
                break;
            case 2:
                CategoryActivity.start(this, 1, "music");
                break;
            case 3:
                CategoryActivity.start(this, 2, "photo");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the banner presenter so it no longer holds on to this activity after
        // destruction.
        if (bannerHelper != null) {
            bannerHelper.release();
        }
    }
}

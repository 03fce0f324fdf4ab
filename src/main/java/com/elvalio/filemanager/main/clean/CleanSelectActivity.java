/*
 * Lets the user choose which groups found by JunkScanView to clean, then runs the clean and moves
 * on to CleanCompleteActivity. initViews copies the scanner's nodes into scanGroups and builds a
 * parallel groupItems list for the adapter: groups of type 101 and 104 are rewrapped as a new
 * group with one summary child, and all other groups are the same objects. A check toggle is
 * copied back into scanGroups, and each change refreshes the adapter and the size header from the
 * scanner's totals. The clear button marks the checked groups as cleaning, calls clean and shows
 * the rotating header; onCleanFinished then opens the completion screen with cleanedSize and
 * finishes.
 */
package com.elvalio.filemanager.main.clean;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.base.BaseActivity;
import com.elvalio.filemanager.files.AdHelper;
import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.scan.impl.CleanGroupItem;
import com.elvalio.filemanager.scan.impl.CleanListener;
import com.elvalio.filemanager.scan.impl.JunkScanView;
import com.elvalio.filemanager.scan.impl.ScanNode;

import java.util.ArrayList;
import java.util.List;

import obnerel.li.ad.api.AdCache;
import obnerel.li.device.Analytics;

public class CleanSelectActivity extends BaseActivity {

    @BindView(R.id.expandable_list_view)
    ExpandableListView mXEXListview;
    CleanSelectAdapter adapter;
    @BindView(R.id.iv_head_clean_listview_animation_bg_img)
    ImageView mIvHeadCleanListviewAnimationBgImg;
    @BindView(R.id.tv_head_clean_listview_animation_text)
    TextView mTvHeadCleanListviewAnimationText;
    @BindView(R.id.iv_head_clean_listview_animation_center_img)
    ImageView mIvHeadCleanListviewAnimationCenterImg;
    @BindView(R.id.tv_size_num)
    TextView mTvSizeNum;
    @BindView(R.id.tv_size_unit)
    TextView mTvSizeUnit;
    @BindView(R.id.tv_already_clean_size)
    TextView mTvAlreadCleanSize;
    @BindView(R.id.tv_commentation)
    TextView mTvCommend;
    @BindView(R.id.fl_head_clean_listview_one)
    ConstraintLayout mClHeadCleanListviewOne;
    @BindView(R.id.fl_head_clean_listview_two)
    ConstraintLayout mClHeadCleanListviewTwo;
    @BindView(R.id.btn_clear)
    Button btClear;

    JunkScanView cleanManager;
    /**
     * groupItems is what the adapter shows; scanGroups holds the scanner's own nodes in the same
     * order, one per index.
     */
    List<CleanGroupItem> groupItems;
    List<CleanGroupItem> scanGroups;
    CleanListener cleanListener;
    /**
     * Checked size as of the last header update; it is passed on as the "size" extra when cleaning
     * finishes.
     */
    long cleanedSize;
    /**
     * Type code from the launching intent; -1 (also the default when no extra is given) means
     * every group starts checked.
     */
    int selectedType = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_select;
    }

    @Override
    protected void initViews() {
        selectedType = getIntent().getIntExtra("type", -1);
        cleanManager = (JunkScanView) ServiceRegistry.getInstance().getComponent(JunkScanView.class);

        scanGroups = new ArrayList<>();

        // A new list is built, so clearing it in onDestroy does not empty the scanner's node list
        // object.
        scanGroups.addAll(cleanManager.getNodes());

        groupItems = new ArrayList<>();

        // Cache and "more" groups are shown as a group with one summary child
        for (int i = 0; i < scanGroups.size(); i++) {
            // Each branch adds exactly one entry, so groupItems index i always matches scanGroups
            // index i; applyTypeFilter relies on this.
            CleanGroupItem groupItem = scanGroups.get(i);
            if (groupItem.getType() == 101) {
                // The wrapper gets one child carrying the whole group size, and the group's
                // entries are copied over, so the list shows one checked summary row.
                CleanGroupItem systemGroupItem = new ScanNode();
                systemGroupItem.setType(101);
                ScanNode systemchildItem = new ScanNode();
                systemchildItem.setType(101);
                systemchildItem.setSize(groupItem.getSize());
                systemchildItem.setName(getString(R.string.sys_cache_child_name));
                systemchildItem.setChecked(true);
                systemchildItem.setIcon(getResources().getDrawable(R.drawable.icon_sys_cache));
                systemGroupItem.addChild(systemchildItem);
                systemGroupItem.setSize(groupItem.getSize());
                systemGroupItem.setEntries(groupItem.getEntries());
                systemGroupItem.setChecked(true);
                groupItems.add(systemGroupItem);
            } else if (groupItem.getType() == 104) {
                CleanGroupItem otherGroupItem = new ScanNode();
                otherGroupItem.setType(104);
                ScanNode otherChildItem = new ScanNode();
                otherChildItem.setType(104);
                otherChildItem.setSize(groupItem.getSize());
                otherChildItem.setIcon(getResources().getDrawable(R.drawable.icon_file));
                otherChildItem.setName(getString(R.string.sys_cache_child_name));
                otherChildItem.setChecked(true);
                otherGroupItem.addChild(otherChildItem);
                otherGroupItem.setEntries(groupItem.getEntries());
                otherGroupItem.setSize(groupItem.getSize());
                otherGroupItem.setChecked(true);
                groupItems.add(otherGroupItem);
            } else {
                // Other types are shown as the scanner's own node, so checking them changes the
                // scan node directly.
                groupItems.add(groupItem);
            }
        }
        adapter = new CleanSelectAdapter(this, groupItems);
        mXEXListview.setAdapter(adapter);
        // Removes the list's default expand indicator.
        mXEXListview.setGroupIndicator(null);
        setupListeners();

        // The filter runs before the size text so the header reflects the initial selection.
        applyTypeFilter();
        updateSizeText();
    }

    private void setupListeners() {
        cleanListener = new CleanListener() {
            @Override
            public void onCleanFinished() {
                // AdHelper is asked about the clean-complete ad before the next screen opens.
                final AdCache cache = (AdCache) ServiceRegistry.getInstance().getComponent(AdCache.class);
                AdHelper.canLoadAd(cache.getAd("android_file_manager_native_clean_complete"), "clean_complete");
                Intent intent = new Intent(CleanSelectActivity.this, CleanCompleteActivity.class);
                intent.putExtra("size", cleanedSize);
                startActivity(intent);
                // Passing 0 for both animations switches screens with no transition, and finish
                // keeps this screen out of the back stack.
                overridePendingTransition(0, 0);
                finish();
            }

            @Override
            public void onScanFinished() {
            }

            @Override
            public void onCleanProgress(int type, long size) {

            }

            @Override
            public void onScanProgress(long size, int type) {
            }
        };
        cleanManager.register(cleanListener);

        adapter.setOnGroupCheckListener(this::toggleGroupChecked);
        mXEXListview.setOnChildClickListener(this::toggleChildChecked);
        btClear.setOnClickListener(this::onClearClicked);
    }

    /**
     * Flips the tapped group's check state; for the rewrapped 101 and 104 groups the state is
     * copied to the scan node at index 0 or 3, since the wrapper is a separate object.
     */
    private void toggleGroupChecked(int groupPosition) {
        CleanGroupItem groupItem = groupItems.get(groupPosition);
        groupItem.setChecked(!groupItem.isChecked());
        if (groupItem.getType() == 101) {
            scanGroups.get(0).setChecked(groupItem.isChecked());
        } else if (groupItem.getType() == 104) {
            scanGroups.get(3).setChecked(groupItem.isChecked());
        }
        adapter.notifyDataSetChanged();
        updateSizeText();
    }

    /**
     * Flips one child, then sets the group checked only when all its children are checked, and
     * copies that state to the scan node as in toggleGroupChecked.
     */
    private boolean toggleChildChecked(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        CleanGroupItem groupItem = groupItems.get(groupPosition);
        CleanGroupItem child = groupItem.getChildren().get(childPosition);
        child.setChecked(!child.isChecked());
        // setCheckedLocal is used here instead of setChecked, so the group state is derived from
        // the children after the toggle.
        groupItem.setCheckedLocal(groupItem.allChildrenChecked());
        if (groupItem.getType() == 101) {
            scanGroups.get(0).setChecked(groupItem.isChecked());
        } else if (groupItem.getType() == 104) {
            scanGroups.get(3).setChecked(groupItem.isChecked());
        }
        adapter.notifyDataSetChanged();
        updateSizeText();
        // Returning false tells the list view the click was not consumed, so its default handling
        // still runs.
        return false;
    }

    /**
     * Groups that are fully or partly checked are handed to the adapter as cleaning, the scanner
     * starts cleaning, and the button is hidden so clean is not started twice.
     */
    private void onClearClicked(View v) {
        Analytics.logEvent("clear", "recommend_clear", null);
        List<CleanGroupItem> list = new ArrayList<>();
        for (int i = 0; i < groupItems.size(); i++) {
            CleanGroupItem groupItem = groupItems.get(i);
            if (groupItem.isChecked() || groupItem.anyChildChecked()) {
                list.add(groupItem);
            }
        }
        adapter.setCleaningGroups(list);
        adapter.setCleaning(true);
        adapter.notifyDataSetChanged();
        cleanManager.clean();
        showCleaningAnimation();
        btClear.setVisibility(View.GONE);
    }

    /**
     * Splits the formatted total into number and unit labels and refreshes the "already chosen"
     * line from the checked size.
     */
    private void updateSizeText() {
        String sizeText = Formatter.formatFileSize(CleanSelectActivity.this, cleanManager.getTotalSize());
        // The order GB, MB, KB, then B matters because "B" is also contained in the other units;
        // for "1.5 GB" the unit is GB and the number is "1.5 ".
        if (sizeText.contains(getString(R.string.GB))) {
            mTvSizeUnit.setText(getString(R.string.GB));
            mTvSizeNum.setText(sizeText.replace("GB", ""));
        } else if (sizeText.contains(getString(R.string.MB))) {
            mTvSizeUnit.setText(getString(R.string.MB));
            mTvSizeNum.setText(sizeText.replace("MB", ""));
        } else if (sizeText.contains(getString(R.string.KB))) {
            mTvSizeUnit.setText(getString(R.string.KB));
            mTvSizeNum.setText(sizeText.replace("KB", ""));
        } else if (sizeText.contains(getString(R.string.B))) {
            mTvSizeUnit.setText(getString(R.string.B));
            mTvSizeNum.setText(sizeText.replace("B", ""));
        }
        // Stored here so onCleanFinished reports the size checked at the last toggle.
        cleanedSize = cleanManager.getCheckedSize();
        mTvAlreadCleanSize.setText(getResources().getText(R.string.head_listview_already_chosen) + Formatter.formatFileSize(CleanSelectActivity.this, cleanManager.getCheckedSize()));
    }

    /**
     * Swaps the first header layout for the second and starts the rotation on its background
     * image.
     */
    private void showCleaningAnimation() {
        mClHeadCleanListviewOne.setVisibility(View.GONE);
        mClHeadCleanListviewTwo.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(CleanSelectActivity.this, R.anim.rotate_anim);
        mIvHeadCleanListviewAnimationBgImg.startAnimation(animation);
    }

    // -1 checks every group; otherwise only the group of the requested type is checked
    public void applyTypeFilter() {
        // Reads scanGroups at the same index as groupItems; the two lists line up one to one as
        // built in initViews.
        for (int i = 0; i < groupItems.size(); i++) {
            CleanGroupItem groupItem = groupItems.get(i);
            CleanGroupItem scanGroup = scanGroups.get(i);
            // A type code outside 101 to 104 matches no case and leaves every check state
            // unchanged.
            if (selectedType != -1) {
                switch (selectedType) {
                    case 101:
                        if (groupItem.getType() == 101) {
                            groupItem.setChecked(true);
                            scanGroup.setChecked(true);
                        } else {
                            groupItem.setChecked(false);
                            scanGroup.setChecked(false);
                        }
                        break;
                    case 102:
                        if (groupItem.getType() == 102) {
                            groupItem.setChecked(true);
                            scanGroup.setChecked(true);
                        } else {
                            groupItem.setChecked(false);
                            scanGroup.setChecked(false);
                        }
                        break;
                    case 103:
                        if (groupItem.getType() == 103) {
                            groupItem.setChecked(true);
                            scanGroup.setChecked(true);
                        } else {
                            groupItem.setChecked(false);
                            scanGroup.setChecked(false);
                        }
                        break;
                    case 104:
                        if (groupItem.getType() == 104) {
                            groupItem.setChecked(true);
                            scanGroup.setChecked(true);
                        } else {
                            groupItem.setChecked(false);
                            scanGroup.setChecked(false);
                        }
                        break;
                }
            } else {
                groupItem.setChecked(true);
                scanGroup.setChecked(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Unregistering stops cleaning callbacks from reaching this finished activity, and the lists
     * are emptied and dropped along with the adapter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cleanManager != null) {
            cleanManager.unregister(cleanListener);
        }
        adapter = null;
        if (groupItems != null) {
            groupItems.clear();
            groupItems = null;
        }
        if (scanGroups != null) {
            scanGroups.clear();
            scanGroups = null;
        }
    }
}

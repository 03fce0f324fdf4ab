package com.elvalio.filemanager.main.classify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.TextView;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.base.BaseActivity;
import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.core.file.model.CleanDataManager;
import com.elvalio.filemanager.core.file.model.FileItem;
import com.elvalio.filemanager.main.storage.filemanager.FileManagerView;
import com.elvalio.filemanager.main.storage.saf.SafUtils;
import com.elvalio.filemanager.main.storage.saf.StoragePaths;

import java.util.ArrayList;
import java.util.List;

import obnerel.li.api.Dispatcher;
import obnerel.li.api.TaskCallback;

/** Files of one kind (video, music, photo, doc, apk, download, archive), browsed like the storage tab. */
public class CategoryActivity extends BaseActivity {
    public static final int[] TYPES = {4098, 4097, 4096, 4099, 4100, 4101, 4102};
    public static final int[] TITLES = {R.string.main_header_type_item_video, R.string.main_header_type_item_audio,
            R.string.main_header_type_item_image, R.string.main_header_type_item_doc, R.string.main_header_type_item_apk,
            R.string.classify_download, R.string.archive};
    public static final int[] ICONS = {R.drawable.icon_file_manager_special_video, R.drawable.icon_file_manager_special_audio,
            R.drawable.icon_file_manager_special_image, R.drawable.icon_file_manager_special_doc,
            R.drawable.icon_file_manager_special_apk, R.drawable.icon_file_manager_folder,
            R.drawable.icon_file_manager_special_archive};

    private FileManagerView fileManagerView;
    private CleanDataManager dataManager;
    private int type;
    private FileItem openFolder;

    public static void start(Context context, int index, String title) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    protected void initViews() {
        type = TYPES[getIntent().getIntExtra("index", 0)];
        ((TextView) findViewById(R.id.tv_category_title)).setText(getIntent().getStringExtra("title"));
        dataManager = (CleanDataManager) ServiceRegistry.getInstance().getComponent(CleanDataManager.class);
        fileManagerView = findViewById(R.id.fmv);
        fileManagerView.setType(4098);
        fileManagerView.setListener(new FileManagerView.FileManagerListener() {
            @Override
            public void onDirectoryChanged(FileItem fileItem) {
            }

            @Override
            public void onItemOpened(FileItem fileItem) {
                openFolder = fileItem;
                load();
            }

            @Override
            public void onRefresh() {
                load();
            }
        });
        load();
    }

    /** lists the kind's files, or the children of the opened Download subfolder */
    private void load() {
        final FileItem folder = openFolder;
        ((Dispatcher) ServiceRegistry.getInstance().getComponent(Dispatcher.class)).post(new TaskCallback() {
            List<FileItem> files;

            @Override
            public void onRun() {
                int sortType = StoragePaths.getSortType(CategoryActivity.this);
                files = folder != null ? dataManager.getChildFiles(folder, sortType) : dataManager.loadList(type, sortType);
            }

            @Override
            public void onMessage(Message msg) {
            }

            @Override
            public void onComplete() {
                if (!isFinishing()) {
                    fileManagerView.setListItem(files == null ? new ArrayList<>() : files);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (fileManagerView.hasCheckedItems()) {
            fileManagerView.handleBack();
        } else if (openFolder != null) {
            openFolder = null;
            load();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (24576 == requestCode && Activity.RESULT_OK == resultCode) {
            SafUtils.rememberVolumeRoot(this, data.getData());
            fileManagerView.executePendingOperation();
        }
    }
}

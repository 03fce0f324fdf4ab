/*
 * Lets the user type a keyword, runs a file search through the dispatcher, and lists the hits in a
 * FileManagerView, where a found folder can be opened and browsed. A search starts from
 * SearchBar.onSearch or from the view's refresh, delete and rename actions, and each of these
 * shows the progress bar and reruns searchFile with the last keyword. The callback stores the hits
 * in searchResults, and onComplete either lists them or, while a folder is being browsed, only
 * notifies the view. browsingDirectory, rootPath and currentPath track that folder mode, and
 * onBackPressed uses them to step up and then return to the results.
 */
package com.elvalio.filemanager.main.search;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.base.BaseActivity;
import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.core.file.intf.CategoryView;
import com.elvalio.filemanager.core.file.model.CleanDataManager;
import com.elvalio.filemanager.core.file.model.FileActionListener;
import com.elvalio.filemanager.core.file.model.FileItem;
import com.elvalio.filemanager.main.storage.filemanager.FileManagerView;
import com.elvalio.filemanager.view.SearchBar;
import com.elvalio.filemanager.view.toast.ToastUtils;

import java.util.List;

import org.json.JSONObject;

import obnerel.li.api.Dispatcher;
import obnerel.li.api.TaskCallback;
import obnerel.li.device.Analytics;
import obnerel.li.device.JsonHelper;

public class SearchFileActivity extends BaseActivity {
    @BindView(R.id.file_view)
    FileManagerView fileView;
    /**
     * Service taken from ServiceRegistry in initViews; it runs keyword searches and also lists
     * folder contents for loadChildren.
     */
    private CleanDataManager fileSearcher;
    private CategoryView folderListener;
    private String searchKeyword;
    /**
     * True from the first folder opened out of the results until back returns to the result list;
     * it decides whether a finished search replaces the list.
     */
    private boolean browsingDirectory = false;
    /**
     * Path of the folder first opened from the result list; reaching it again on back leaves
     * folder mode.
     */
    private String rootPath;
    private String currentPath;
    @BindView(R.id.search_bar)
    SearchBar searchBar;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_message_no_data)
    TextView tvMessageNoData;
    /**
     * Codes sent as the result property of the search analytics event.
     */
    private final int RESULT_SUCCESS = 0;
    private final int RESULT_EMPTY_KEYWORD = 1;
    private final int RESULT_ERROR = 2;
    private final int RESULT_NO_DATA = 3;
    private Dispatcher taskRunner;
    /**
     * Last search hits, written by the dispatcher callback and reused by onBackPressed to restore
     * the list after browsing.
     */
    private List<FileItem> searchResults;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_file;
    }

    @Override
    protected void initViews() {
        // Both services are looked up in initViews, so every search or folder load depends on
        // initViews having run first.
        fileSearcher = (CleanDataManager) ServiceRegistry.getInstance().getComponent(CleanDataManager.class);
        searchBar.reset();
        searchBar.setListener(new SearchBar.SearchListener() {
            @Override
            public void onSearch() {
                searchKeyword = searchBar.getText();
                // Null or empty text shows a toast and logs code 1 instead of searching.
                if (!TextUtils.isEmpty(searchKeyword)) {
                    showProgress();
                    searchFile(searchKeyword);
                } else {
                    ToastUtils.show(getApplicationContext(), getResources().getString(R.string.file_manager_add_error_empty_toast_title), Toast.LENGTH_LONG);
                    reportResult(RESULT_EMPTY_KEYWORD);
                }
            }

            @Override
            public void onBack() {
                finish();
            }
        });

        // Receives folder listings requested by loadChildren and puts them straight into the view.
        folderListener = new CategoryView() {
            @Override
            public void onResult(List searchList) {
                fileView.setListItem(searchList);
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onUpdate() {

            }
        };

        fileView.setListener(new FileManagerView.FileManagerListener() {
            @Override
            public void onDirectoryChanged(FileItem directory) {
                currentPath = directory.getPath();
                loadChildren(directory);
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onItemOpened(FileItem fileItem) {
                if (fileItem == null)
                    return;
                if (fileItem.isDirectory()) {
                    // Only the first folder opened from the results records rootPath and switches
                    // the view to type 4097; deeper folders just update currentPath.
                    if (!browsingDirectory) {
                        rootPath = fileItem.getPath();
                        fileView.setType(4097);
                        browsingDirectory = true;
                    }
                    currentPath = fileItem.getPath();
                    fileView.setDirectory(fileItem);
                }
            }
        });
        // Refresh, delete and rename all rerun the last search so the list reflects the change;
        // they use whatever searchKeyword the last onSearch stored.
        fileView.setActionListener(new FileActionListener() {
                                       @Override
                                       public void onRefresh() {
                                           showProgress();
                                           searchFile(searchKeyword);
                                       }

                                       @Override
                                       public void onDelete() {
                                           showProgress();
                                           searchFile(searchKeyword);
                                       }

                                       @Override
                                       public void onRename() {
                                           showProgress();
                                           searchFile(searchKeyword);
                                       }

                                       @Override
                                       public void onPathChanged(String pathChanged) {

                                       }
                                   }
        );
        // The result list is shown in type 4098, and onBackPressed switches back to it when
        // leaving folder mode.
        fileView.setType(4098);
        taskRunner = (Dispatcher) ServiceRegistry.getInstance().getComponent(Dispatcher.class);
    }

    /**
     * Logs a search_result event whose result property is one of the RESULT_ codes.
     */
    private void reportResult(int result) {
        JSONObject properties = new JSONObject();
        JsonHelper.put(properties, "result", result);
        Analytics.logEvent("search", "search_result", properties);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void searchFile(final String keyword) {
        // onRun assigns searchResults and onComplete reads that field, so the callback relies on
        // the dispatcher calling onComplete after onRun.
        TaskCallback callback = new TaskCallback() {
            @Override
            public void onRun() {
                searchResults = fileSearcher.searchFiles(keyword, 1);
            }

            @Override
            public void onMessage(Message msg) {

            }

            @Override
            public void onComplete() {
                // Unbinding sets the bound views to null, so a null view means the screen is gone
                // and the result is dropped.
                if (tvMessageNoData==null)
                    return;
                hideProgress();
                // While a folder is shown, the fresh hits are only kept in searchResults and the
                // folder listing stays on screen.
                if (browsingDirectory) {
                    fileView.notifyListener();
                } else {
                    fileView.setListItem(searchResults);
                }
                // Null and empty results both count as no data, which shows the message and logs
                // code 3; otherwise code 0 is logged.
                boolean hasData = !(searchResults == null || searchResults.size() == 0);
                tvMessageNoData.setVisibility(hasData ? View.GONE : View.VISIBLE);
                if (!hasData) {
                    reportResult(RESULT_NO_DATA);
                } else {
                    reportResult(RESULT_SUCCESS);
                }
            }
        };
        taskRunner.post(callback);
    }

    /**
     * Null items are ignored; otherwise the listing arrives through folderListener.onResult.
     */
    private void loadChildren(FileItem fileItem) {
        if (fileItem == null) {
            return;
        }
        fileSearcher.loadFolder(fileItem, folderListener);
    }

    @Override
    public void onBackPressed() {
        // currentPath follows onItemOpened and onDirectoryChanged; once it equals rootPath, back
        // restores the saved results and leaves folder mode, and only the next back closes the
        // activity.
        if (browsingDirectory) {
            if (rootPath.equals(currentPath)) {
                fileView.setType(4098);
                fileView.setListItem(searchResults);
                browsingDirectory = false;
                return;
            } else {
                // Any checked items are cleared before stepping up a level.
                if (fileView.hasCheckedItems()) {
                    fileView.setAllItemCheck(false);
                }
                fileView.handleBack();
                return;
            }
        }
        super.onBackPressed();
    }
}

/*
 * Supplies the file manager's category screens with file lists, saved favorite and privacy groups,
 * recent-file sections and keyword search results, drawn from MediaStore queries, directory
 * listings and two JSON files. Most lists come from query methods that read the _data column, keep
 * paths that still exist, wrap each one in a LocalFileItem taken from ServiceRegistry and reorder
 * the result with sortFiles. Slow work is posted as TaskCallback objects to the Dispatcher from
 * ServiceRegistry, with loading in onRun and view notification in onComplete through dispatchAll
 * from WeakObserverList. Codes 4096 to 4102 select a file kind, 8193 and 8194 select the favorite
 * or privacy scope, and 8193 to 8200 also select the time windows of the recent sections. The
 * favorite and privacy group lists must be filled by reloadAll before items are checked, added,
 * removed or saved, because those methods read groups 0 to 4 by index.
 */
package com.elvalio.filemanager.category.presenter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.core.file.model.CleanDataManager;
import com.elvalio.filemanager.core.file.intf.CategoryView;
import com.elvalio.filemanager.core.file.model.DirectoryItem;
import com.elvalio.filemanager.core.file.intf.DirectoryListing;
import com.elvalio.filemanager.core.file.model.FileItem;
import com.elvalio.filemanager.files.FileUtils;
import com.elvalio.filemanager.main.classify.bean.CategorySection;
import com.elvalio.filemanager.main.storage.saf.SafUtils;
import com.elvalio.filemanager.main.storage.saf.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

import obnerel.li.device.JsonHelper;
import obnerel.li.device.FileTypeUtils;
import com.elvalio.filemanager.files.StorageUtils;
import obnerel.li.api.Dispatcher;
import obnerel.li.api.TaskCallback;
import obnerel.li.impl.WeakObserverList;

/**
 * Acts as the CleanDataManager and keeps its weakly held CategoryView observers through
 * WeakObserverList, so results reach views through dispatchAll instead of return values when work
 * is posted to the dispatcher.
 */
public class CategoryPresenter extends WeakObserverList<CategoryView> implements CleanDataManager {
    /**
     * Holds the children found by the most recent loadFolder task; onRun writes it and onComplete
     * hands it to that call's listener.
     */
    List<FileItem> searchResults = new ArrayList();
    /**
     * The sections last published by loadSections; getSections returns this list itself, and reset
     * empties it in place.
     */
    List<CategorySection> categorySections = new ArrayList();
    private Lock lock = new ReentrantLock();
    private Context context = null;
    /**
     * Set while a notifyUpdate task is pending, so further calls return false until its onComplete
     * clears the flag.
     */
    private boolean loading = false;
    private Dispatcher taskRunner = null;
    private List<FileItem> imageFiles = null;
    private List<FileItem> audioFiles = null;
    private List<FileItem> videoFiles = null;
    private List<FileItem> docFiles = null;
    private List<FileItem> apkFiles = null;
    private List<FileItem> downloadFiles = null;
    private List<FileItem> archiveFiles = null;
    private List<DirectoryItem> favoriteGroups = null;
    private List<DirectoryItem> privacyGroups = null;
    /**
     * Set while a refresh task is pending; onComplete clears it only after the views have received
     * onRefresh.
     */
    private boolean refreshing = false;
    /**
     * The eight recent-section codes that loadSections walks, one posted task per code;
     * buildTimeClause and sectionTitle each have a case for every one of them.
     */
    private int[] timeRanges = {8193, 8194, 8195, 8196, 8197, 8198, 8199, 8200};
    /**
     * Set by the first loadSections call so later calls reuse categorySections instead of querying
     * again; reset clears it.
     */
    private boolean loaded = false;

    /**
     * Returns null for an empty path or for a path that is not an existing directory, otherwise a
     * DirectoryListing holding the bare names of subdirectories and of files. With ignoreHidden
     * true, entries that File.isHidden reports are left out; with false, every entry is kept.
     */
    public static DirectoryListing listDirectory(String dirPath, boolean ignoreHidden) {
        if (TextUtils.isEmpty(dirPath)) {
            return null;
        }
        File currentDir = new File(dirPath);
        if (!currentDir.exists() || !currentDir.isDirectory()) {
            return null;
        }
        List<String> directories = new ArrayList<>();
        List<String> files = new ArrayList<>();
        try {
            // If listFiles returns null (for example when the directory can't be read), the
            // for-each throws NullPointerException, which the catch below absorbs, so the listing
            // comes back with both arrays empty instead of null.
            for (File f : currentDir.listFiles()) {
                if (!ignoreHidden || !f.isHidden()) {
                    if (f.isDirectory()) {
                        directories.add(f.getName());
                    } else {
                        files.add(f.getName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The DirectoryListing from the registry is cast to SizeCalculatorKey, the type that
        // offers setEntries; a registry entry of another type would make this cast throw
        // ClassCastException.
        SizeCalculatorKey listing = (SizeCalculatorKey) ServiceRegistry.getInstance().getComponent(DirectoryListing.class);
        listing.setEntries(directories.toArray(new String[directories.size()]), files.toArray(new String[files.size()]));
        return listing;
    }

    /**
     * Reads the application context from ServiceRegistry before initLists, because every query and
     * resource lookup below goes through this.context.
     */
    public CategoryPresenter() {
        this.context = ServiceRegistry.getContext();
        initLists();
    }

    /**
     * Starts every cached list empty instead of null, so getCachedList and the favorite loops work
     * before the first refresh; the two group lists stay empty until reloadAll fills them with
     * five entries each.
     */
    private void initLists() {
        this.taskRunner = (Dispatcher) ServiceRegistry.getInstance().getComponent(Dispatcher.class);
        this.imageFiles = new ArrayList();
        this.audioFiles = new ArrayList();
        this.videoFiles = new ArrayList();
        this.docFiles = new ArrayList();
        this.apkFiles = new ArrayList();
        this.archiveFiles = new ArrayList();
        this.downloadFiles = new ArrayList();
        this.favoriteGroups = new ArrayList();
        this.privacyGroups = new ArrayList();
    }

    /**
     * Returns false without posting anything while an earlier refresh is still pending, so at most
     * one full reload is queued at a time; otherwise returns true once the task has been posted.
     */
    @Override
    public boolean refresh(final int sortType) {
        if (this.refreshing) {
            return false;
        }
        this.refreshing = true;
        this.taskRunner.post(new TaskCallback() {
            @Override
            public void onRun() {
                CategoryPresenter.this.reloadAll(sortType);
            }

            @Override
            public void onComplete() {
                // Views hear onRefresh only after reloadAll has replaced every list, and the guard
                // is cleared only after that notification has gone out.
                CategoryPresenter.this.dispatchAll(CategoryView::onRefresh);
                CategoryPresenter.this.refreshing = false;
            }

            @Override
            public void onMessage(Message msg) {
            }
        });
        return true;
    }

    /**
     * Rebuilds all seven file lists and both group lists in place; refresh runs it inside a posted
     * task, and a direct call does the same work on the calling thread.
     */
    public void reloadAll(int sortType) {
        loadAllLists(sortType);
    }

    /**
     * Each loadList call already stores its result in the matching field, so these assignments
     * store the same list a second time. The group lists are reloaded from their JSON files last,
     * replacing any unsaved in-memory changes.
     */
    private void loadAllLists(int sortType) {
        this.imageFiles = loadList(4096, sortType);
        this.audioFiles = loadList(4097, sortType);
        this.videoFiles = loadList(4098, sortType);
        this.docFiles = loadList(4099, sortType);
        this.apkFiles = loadList(4100, sortType);
        this.archiveFiles = loadList(4102, sortType);
        this.downloadFiles = loadList(4101, sortType);
        this.favoriteGroups = getFavoriteGroups(8193);
        this.privacyGroups = getFavoriteGroups(8194);
    }

    /**
     * Returns the list stored by the last loadList or reloadAll without querying; it is an empty
     * list before any load, null after a load whose query failed, and null for a type code outside
     * 4096 to 4102.
     */
    @Override
    public List<FileItem> getCachedList(int fileType) {
        switch (fileType) {
            case 4096:
                return this.imageFiles;
            case 4097:
                return this.audioFiles;
            case 4098:
                return this.videoFiles;
            case 4099:
                return this.docFiles;
            case 4100:
                return this.apkFiles;
            case 4101:
                return this.downloadFiles;
            case 4102:
                return this.archiveFiles;
            default:
                return null;
        }
    }

    /**
     * Runs the query for the given type code, stores the result in that type's cache field and
     * returns it; an unknown code returns null and leaves every cache untouched.
     */
    @Override
    public List<FileItem> loadList(int fileType, int sortType) {
        switch (fileType) {
            case 4096:
                this.imageFiles = queryImages(sortType);
                return this.imageFiles;
            case 4097:
                this.audioFiles = queryAudio(sortType);
                return this.audioFiles;
            case 4098:
                this.videoFiles = queryVideo(sortType);
                return this.videoFiles;
            case 4099:
                this.docFiles = queryDocs(sortType);
                return this.docFiles;
            case 4100:
                this.apkFiles = queryApk(sortType);
                return this.apkFiles;
            case 4101:
                this.downloadFiles = queryDownloads(sortType);
                return this.downloadFiles;
            case 4102:
                this.archiveFiles = queryArchives(sortType);
                return this.archiveFiles;
            default:
                return null;
        }
    }

    /**
     * Lists files from the MediaStore Files table whose path ends in .zip or .rar, per
     * buildArchiveClause. A null cursor gives null, not an empty list, so callers have to tell a
     * failed query apart from an empty one.
     */
    private List<FileItem> queryArchives(int sortType) {
        List<FileItem> files = new ArrayList<>();
        Cursor cursor = queryCursor(4102, sortType);
        if (cursor == null) {
            return null;
        }
        while (cursor.moveToNext()) {
            String filename = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            // MediaStore can still hold rows for files that have been deleted, so each path is
            // checked on disk and rows with an empty path or a missing file are skipped.
            if (!TextUtils.isEmpty(filename) && FileUtils.exists(filename)) {
                LocalFileItem file = (LocalFileItem) ServiceRegistry.getInstance().getComponent(FileItem.class);
                file.setPath(filename);
                files.add(file);
            }
        }
        cursor.close();
        // The cursor already had an SQL sort order applied, but sortFiles reorders in Java and so
        // decides the final order for sort types 1 to 4.
        sortFiles(files, sortType);
        return files;
    }

    /**
     * Reads every path in the MediaStore Images table; with no selection, every image row is read
     * and only paths that exist on disk are kept, sorted by sortFiles.
     */
    private List<FileItem> queryImages(int sortType) {
        List<FileItem> files = new ArrayList<>();
        Cursor cursor = queryCursor(4096, sortType);
        if (cursor == null) {
            return null;
        }
        while (cursor.moveToNext()) {
            String filename = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            if (!TextUtils.isEmpty(filename) && FileUtils.exists(filename)) {
                LocalFileItem file = (LocalFileItem) ServiceRegistry.getInstance().getComponent(FileItem.class);
                file.setPath(filename);
                files.add(file);
            }
        }
        cursor.close();
        sortFiles(files, sortType);
        return files;
    }

    /**
     * Reads every path in the MediaStore Audio table and keeps the ones that exist on disk; a null
     * cursor returns null.
     */
    private List<FileItem> queryAudio(int sortType) {
        List<FileItem> files = new ArrayList<>();
        Cursor cursor = queryCursor(4097, sortType);
        if (cursor == null) {
            return null;
        }
        while (cursor.moveToNext()) {
            String filename = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            if (!TextUtils.isEmpty(filename) && FileUtils.exists(filename)) {
                LocalFileItem file = (LocalFileItem) ServiceRegistry.getInstance().getComponent(FileItem.class);
                file.setPath(filename);
                files.add(file);
            }
        }
        cursor.close();
        sortFiles(files, sortType);
        return files;
    }

    /**
     * Reads every path in the MediaStore Video table and keeps the ones that exist on disk; a null
     * cursor returns null.
     */
    private List<FileItem> queryVideo(int sortType) {
        List<FileItem> files = new ArrayList<>();
        Cursor cursor = queryCursor(4098, sortType);
        if (cursor == null) {
            return null;
        }
        while (cursor.moveToNext()) {
            String filename = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            if (!TextUtils.isEmpty(filename) && FileUtils.exists(filename)) {
                LocalFileItem file = (LocalFileItem) ServiceRegistry.getInstance().getComponent(FileItem.class);
                file.setPath(filename);
                files.add(file);
            }
        }
        cursor.close();
        sortFiles(files, sortType);
        return files;
    }

    /**
     * Lists files whose path ends in one of the extensions from buildDocumentClause, a set that
     * also includes zip and rar, so archives show up here as well as in queryArchives.
     */
    private List<FileItem> queryDocs(int sortType) {
        List<FileItem> files = new ArrayList<>();
        Cursor cursor = queryCursor(4099, sortType);
        if (cursor == null) {
            return null;
        }
        while (cursor.moveToNext()) {
            // getColumnIndex returns -1 instead of throwing when the column is missing, unlike
            // getColumnIndexOrThrow in the media queries above.
            String filename = cursor.getString(cursor.getColumnIndex("_data"));
            // Besides the empty and missing checks, hidden entries and directories whose names
            // happen to match an extension pattern are left out.
            if (!TextUtils.isEmpty(filename) && FileUtils.exists(filename) && !FileUtils.isHidden(filename) && !FileUtils.isDirectory(filename)) {
                LocalFileItem file = (LocalFileItem) ServiceRegistry.getInstance().getComponent(FileItem.class);
                file.setPath(filename);
                files.add(file);
            }
        }
        cursor.close();
        sortFiles(files, sortType);
        return files;
    }

    /**
     * Lists files from the Files table whose path ends in .apk, with the same existence, hidden
     * and directory filters as queryDocs.
     */
    private List<FileItem> queryApk(int sortType) {
        List<FileItem> files = new ArrayList<>();
        Cursor cursor = queryCursor(4100, sortType);
        if (cursor == null) {
            return null;
        }
        while (cursor.moveToNext()) {
            String filename = cursor.getString(cursor.getColumnIndex("_data"));
            if (!TextUtils.isEmpty(filename) && FileUtils.exists(filename) && !FileUtils.isHidden(filename) && !FileUtils.isDirectory(filename)) {
                LocalFileItem file = (LocalFileItem) ServiceRegistry.getInstance().getComponent(FileItem.class);
                file.setPath(filename);
                files.add(file);
            }
        }
        cursor.close();
        sortFiles(files, sortType);
        return files;
    }

    /**
     * Lists the Download folder directly on disk instead of querying MediaStore. Returns null when
     * the root path is empty, and getChildFiles also returns null when the folder is missing or
     * not a directory.
     */
    private List<FileItem> queryDownloads(int sortType) {
        String rootPath = StorageUtils.getRootPath();
        if (TextUtils.isEmpty(rootPath)) {
            return null;
        }
        LocalFileItem downloadsDir = (LocalFileItem) ServiceRegistry.getInstance().getComponent(FileItem.class);
        // Because getChildFiles is used here, the result holds subfolders as well as files, with
        // hidden names left out.
        downloadsDir.setPath(FileUtils.joinPath(rootPath, "Download"));
        return getChildFiles(downloadsDir, sortType);
    }

    /**
     * Posts a task whose onRun is empty, so it only delivers onUpdate to every view through the
     * dispatcher; returns false while an earlier notification is still pending.
     */
    @Override
    public boolean notifyUpdate() {
        if (this.loading) {
            return false;
        }
        this.loading = true;
        this.taskRunner.post(new TaskCallback() {
            @Override
            public void onRun() {
            }

            @Override
            public void onComplete() {
                CategoryPresenter.this.dispatchAll(CategoryView::onUpdate);
                CategoryPresenter.this.loading = false;
            }

            @Override
            public void onMessage(Message msg) {
            }
        });
        return true;
    }

    /**
     * Scope 8193 reads the favorites file and 8194 the privacy file, each time building new group
     * objects from disk; any other scope returns null.
     */
    @Override
    public List<DirectoryItem> getFavoriteGroups(int scope) {
        switch (scope) {
            case 8193:
                return buildFavoriteGroups();
            case 8194:
                return buildPrivacyGroups();
            default:
                return null;
        }
    }

    /**
     * Builds the five favorite groups from favorites.dat in the fixed order image, audio, video,
     * doc and other, the same order and keys that saveGroups writes back by index 0 to 4.
     */
    private List<DirectoryItem> buildFavoriteGroups() {
        List<DirectoryItem> groups = new ArrayList<>();
        // The JSON root is read once and each group fills itself from one key of it, so a missing
        // key leaves that group with whatever JsonHelper.getObject supplies for it.
        JSONObject root = JsonHelper.load(this.context, "favorites.dat");
        FileList imageItem = (FileList) ServiceRegistry.getInstance().getComponent(DirectoryItem.class);
        JsonHelper.getObject(root, "image", imageItem);
        // Items are sorted right after loading, before the count is read for the description text.
        imageItem.sortItems();
        imageItem.setName(this.context.getResources().getString(R.string.main_header_type_item_image));
        // The item count is boxed as a Long to fill the format argument of the description string;
        // for example, a group with 3 items shows 3 in its description.
        imageItem.setDescription(this.context.getResources().getString(R.string.favorites_file_diy_item_description, new Object[]{Long.valueOf(imageItem.getItemCount())}));
        imageItem.setIcon(this.context.getResources().getDrawable(R.drawable.icon_favorites_image));
        groups.add(imageItem);
        FileList audioItem = (FileList) ServiceRegistry.getInstance().getComponent(DirectoryItem.class);
        JsonHelper.getObject(root, "audio", audioItem);
        audioItem.sortItems();
        audioItem.setName(this.context.getResources().getString(R.string.main_header_type_item_audio));
        audioItem.setDescription(this.context.getResources().getString(R.string.favorites_file_diy_item_description, new Object[]{Long.valueOf(audioItem.getItemCount())}));
        audioItem.setIcon(this.context.getResources().getDrawable(R.drawable.icon_favorites_audio));
        groups.add(audioItem);
        FileList videoItem = (FileList) ServiceRegistry.getInstance().getComponent(DirectoryItem.class);
        JsonHelper.getObject(root, "video", videoItem);
        videoItem.sortItems();
        videoItem.setName(this.context.getResources().getString(R.string.main_header_type_item_video));
        videoItem.setDescription(this.context.getResources().getString(R.string.favorites_file_diy_item_description, new Object[]{Long.valueOf(videoItem.getItemCount())}));
        videoItem.setIcon(this.context.getResources().getDrawable(R.drawable.icon_favorites_video));
        groups.add(videoItem);
        FileList docItem = (FileList) ServiceRegistry.getInstance().getComponent(DirectoryItem.class);
        JsonHelper.getObject(root, "doc", docItem);
        docItem.sortItems();
        docItem.setName(this.context.getResources().getString(R.string.main_header_type_item_doc));
        docItem.setDescription(this.context.getResources().getString(R.string.favorites_file_diy_item_description, new Object[]{Long.valueOf(docItem.getItemCount())}));
        docItem.setIcon(this.context.getResources().getDrawable(R.drawable.icon_favorites_doc));
        groups.add(docItem);
        FileList otherItem = (FileList) ServiceRegistry.getInstance().getComponent(DirectoryItem.class);
        JsonHelper.getObject(root, "other", otherItem);
        otherItem.sortItems();
        otherItem.setName(this.context.getResources().getString(R.string.other));
        otherItem.setDescription(this.context.getResources().getString(R.string.favorites_file_diy_item_description, new Object[]{Long.valueOf(otherItem.getItemCount())}));
        otherItem.setIcon(this.context.getResources().getDrawable(R.drawable.icon_favorites_other));
        groups.add(otherItem);
        return groups;
    }

    /**
     * Builds the five privacy groups from privacy.dat with the same keys, order and labels as the
     * favorites, differing only in the icons and the source file.
     */
    private List<DirectoryItem> buildPrivacyGroups() {
        List<DirectoryItem> groups = new ArrayList<>();
        JSONObject root = JsonHelper.load(this.context, "privacy.dat");
        FileList imageItem = (FileList) ServiceRegistry.getInstance().getComponent(DirectoryItem.class);
        JsonHelper.getObject(root, "image", imageItem);
        imageItem.sortItems();
        imageItem.setName(this.context.getResources().getString(R.string.main_header_type_item_image));
        imageItem.setDescription(this.context.getResources().getString(R.string.favorites_file_diy_item_description, new Object[]{Long.valueOf(imageItem.getItemCount())}));
        imageItem.setIcon(this.context.getResources().getDrawable(R.drawable.icon_privacy_image));
        groups.add(imageItem);
        FileList audioItem = (FileList) ServiceRegistry.getInstance().getComponent(DirectoryItem.class);
        JsonHelper.getObject(root, "audio", audioItem);
        audioItem.sortItems();
        audioItem.setName(this.context.getResources().getString(R.string.main_header_type_item_audio));
        audioItem.setDescription(this.context.getResources().getString(R.string.favorites_file_diy_item_description, new Object[]{Long.valueOf(audioItem.getItemCount())}));
        audioItem.setIcon(this.context.getResources().getDrawable(R.drawable.icon_privacy_audio));
        groups.add(audioItem);
        FileList videoItem = (FileList) ServiceRegistry.getInstance().getComponent(DirectoryItem.class);
        JsonHelper.getObject(root, "video", videoItem);
        videoItem.sortItems();
        videoItem.setName(this.context.getResources().getString(R.string.main_header_type_item_video));
        videoItem.setDescription(this.context.getResources().getString(R.string.favorites_file_diy_item_description, new Object[]{Long.valueOf(videoItem.getItemCount())}));
        videoItem.setIcon(this.context.getResources().getDrawable(R.drawable.icon_privacy_video));
        groups.add(videoItem);
        FileList docItem = (FileList) ServiceRegistry.getInstance().getComponent(DirectoryItem.class);
        JsonHelper.getObject(root, "doc", docItem);
        docItem.sortItems();
        docItem.setName(this.context.getResources().getString(R.string.main_header_type_item_doc));
        docItem.setDescription(this.context.getResources().getString(R.string.favorites_file_diy_item_description, new Object[]{Long.valueOf(docItem.getItemCount())}));
        docItem.setIcon(this.context.getResources().getDrawable(R.drawable.icon_privacy_doc));
        groups.add(docItem);
        FileList otherItem = (FileList) ServiceRegistry.getInstance().getComponent(DirectoryItem.class);
        JsonHelper.getObject(root, "other", otherItem);
        otherItem.sortItems();
        otherItem.setName(this.context.getResources().getString(R.string.other));
        otherItem.setDescription(this.context.getResources().getString(R.string.favorites_file_diy_item_description, new Object[]{Long.valueOf(otherItem.getItemCount())}));
        otherItem.setIcon(this.context.getResources().getDrawable(R.drawable.icon_privacy_other));
        groups.add(otherItem);
        return groups;
    }

    /**
     * Returns true if any group in the chosen scope holds the file; 8193 checks the favorite
     * groups, 8194 the privacy groups, and any other scope or a null file returns false. Both
     * group lists must already be loaded, or they are empty and nothing matches.
     */
    @Override
    public boolean containsFavorite(int scope, FileItem file) {
        if (file == null) {
            return false;
        }
        switch (scope) {
            case 8193:
                for (DirectoryItem item : this.favoriteGroups) {
                    if (item != null && item.containsItem(file)) {
                        return true;
                    }
                }
                break;
            case 8194:
                for (DirectoryItem item2 : this.privacyGroups) {
                    if (item2 != null && item2.containsItem(file)) {
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Scope 8193 searches the favorite groups and 8194 the privacy groups, returning true when any
     * group holds the file; a null file or any other scope returns false.
     */
    @Override
    public boolean containsPrivate(int scope, FileItem file) {
        if (file == null) {
            return false;
        }
        switch (scope) {
            case 8193:
                for (DirectoryItem item : this.favoriteGroups) {
                    if (item != null && item.containsItem(file)) {
                        return true;
                    }
                }
                break;
            case 8194:
                for (DirectoryItem item2 : this.privacyGroups) {
                    if (item2 != null && item2.containsItem(file)) {
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Places the item in one group chosen by its detected type and then saves the whole scope; a
     * null item or an unknown scope does nothing.
     */
    @Override
    public void addFavoriteItem(int scope, FileItem item) {
        if (item == null) {
            return;
        }
        // The type comes from the path alone, through FileTypeUtils, so the item's contents play
        // no part in choosing the group.
        int type = FileTypeUtils.getFileType(item.getPath());
        switch (scope) {
            case 8193:
                // Group index by type code: 4097 goes to index 0, 4099 to 1, 4098 to 2, 4100 to 3,
                // and 4096, 4101 and 4102 to index 4. The group list must hold five entries or get
                // throws IndexOutOfBoundsException.
                if (4097 == type) {
                    this.favoriteGroups.get(0).addItem(item);
                } else if (4099 == type) {
                    this.favoriteGroups.get(1).addItem(item);
                } else if (4098 == type) {
                    this.favoriteGroups.get(2).addItem(item);
                } else if (4100 == type) {
                    this.favoriteGroups.get(3).addItem(item);
                } else if (4096 == type || 4101 == type || 4102 == type) {
                    // A type matching none of these codes is added to no group, yet the save below
                    // still runs and rewrites the file unchanged.
                    this.favoriteGroups.get(4).addItem(item);
                }
                // Every change is written straight away, so the JSON file and the in-memory groups
                // stay in step.
                saveGroups(scope);
                return;
            case 8194:
                if (4097 == type) {
                    this.privacyGroups.get(0).addItem(item);
                } else if (4099 == type) {
                    this.privacyGroups.get(1).addItem(item);
                } else if (4098 == type) {
                    this.privacyGroups.get(2).addItem(item);
                } else if (4100 == type) {
                    this.privacyGroups.get(3).addItem(item);
                } else if (4096 == type || 4101 == type || 4102 == type) {
                    this.privacyGroups.get(4).addItem(item);
                }
                saveGroups(scope);
                return;
            default:
                return;
        }
    }

    /**
     * Removes the item from the first group in the scope that holds it and saves right away; when
     * no group holds it, nothing is written.
     */
    @Override
    public void removeFavoriteItem(int scope, FileItem item) {
        if (item == null) {
            return;
        }
        switch (scope) {
            case 8193:
                for (DirectoryItem group : this.favoriteGroups) {
                    // The loop returns after the first match, so an item present in two groups
                    // loses only its first copy.
                    if (group != null && group.containsItem(item)) {
                        group.removeItem(item);
                        saveGroups(scope);
                        return;
                    }
                }
                return;
            case 8194:
                for (DirectoryItem group2 : this.privacyGroups) {
                    if (group2 != null && group2.containsItem(item)) {
                        group2.removeItem(item);
                        saveGroups(scope);
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Serialises the five groups of one scope by index under the keys image, audio, video, doc and
     * other, then overwrites favorites.dat or privacy.dat as a whole. An unknown scope writes
     * nothing.
     */
    private void saveGroups(int scope) {
        JSONObject root = new JSONObject();
        switch (scope) {
            case 8193:
                // Index 0 goes under "image", matching the order in which buildFavoriteGroups
                // reads the keys, so a save followed by a load puts every group back at the same
                // index.
                JsonHelper.put(root, "image", this.favoriteGroups.get(0));
                JsonHelper.put(root, "audio", this.favoriteGroups.get(1));
                JsonHelper.put(root, "video", this.favoriteGroups.get(2));
                JsonHelper.put(root, "doc", this.favoriteGroups.get(3));
                JsonHelper.put(root, "other", this.favoriteGroups.get(4));
                JsonHelper.save(this.context, "favorites.dat", root);
                return;
            case 8194:
                JsonHelper.put(root, "image", this.privacyGroups.get(0));
                JsonHelper.put(root, "audio", this.privacyGroups.get(1));
                JsonHelper.put(root, "video", this.privacyGroups.get(2));
                JsonHelper.put(root, "doc", this.privacyGroups.get(3));
                JsonHelper.put(root, "other", this.privacyGroups.get(4));
                JsonHelper.save(this.context, "privacy.dat", root);
                return;
            default:
                return;
        }
    }

    /**
     * Lists the non-hidden children of a directory, folders first before sorting, then files.
     * Returns null for a null item, an empty path, an item that is not a directory, or a path
     * listDirectory rejects.
     */
    @Override
    public List<FileItem> getChildFiles(FileItem folder, int sortType) {
        // isDirectory is checked on the FileItem before the disk listing, so an item that reports
        // false is rejected even if a folder exists at its path.
        if (folder == null || TextUtils.isEmpty(folder.getPath()) || !folder.isDirectory()) {
            return null;
        }
        List<FileItem> fileItems = new ArrayList<>();
        // listDirectory already drops hidden entries with ignoreHidden set to true; the isHidden
        // checks below apply FileUtils' own rule to the bare names as well.
        DirectoryListing listing = listDirectory(folder.getPath(), true);
        if (listing == null) {
            return null;
        }
        // Children are rebuilt as full paths by joining the parent path with each name, for
        // example "/sdcard/Download" and "a.pdf" joined into one path.
        for (String parent : listing.getDirectories()) {
            if (!TextUtils.isEmpty(parent) && !FileUtils.isHidden(parent)) {
                LocalFileItem item = (LocalFileItem) ServiceRegistry.getInstance().getComponent(FileItem.class);
                item.setPath(FileUtils.joinPath(folder.getPath(), parent));
                fileItems.add(item);
            }
        }
        for (String file : listing.getFiles()) {
            if (!TextUtils.isEmpty(file) && !FileUtils.isHidden(file)) {
                LocalFileItem item2 = (LocalFileItem) ServiceRegistry.getInstance().getComponent(FileItem.class);
                item2.setPath(FileUtils.joinPath(folder.getPath(), file));
                fileItems.add(item2);
            }
        }
        // Folders were added before files, so that order survives only where the chosen comparator
        // ranks folders and files as equal; every sort type 1 to 4 moves folders first on its own.
        sortFiles(fileItems, sortType);
        return fileItems;
    }

    /**
     * Loads the recent-file sections once and serves them from memory afterwards. A repeat call
     * republishes only when the cached list is non-empty, and says nothing otherwise.
     */
    @Override
    public void loadSections() {
        final List<CategorySection> categorySections2 = new ArrayList<>();
        // Once loaded is set, an empty result from the first load is never requeried; only reset
        // makes the next call query again.
        if (this.loaded) {
            if (this.categorySections != null && !this.categorySections.isEmpty()) {
                dispatchAll(this::deliverSections);
                return;
            }
            return;
        }
        // The flag is set before any task runs, so a second call made while the tasks are still
        // pending finds it set and posts nothing more.
        this.loaded = true;
        // One task is posted per time range, eight in all, and all of them add to the single
        // categorySections2 list created at the top of this call.
        for (final int timeRange : this.timeRanges) {
            this.taskRunner.post(new TaskCallback() {
                // Each task keeps its own snapshot of the shared sections, filled and sorted in
                // onRun.
                List<CategorySection> sections = new ArrayList();

                @Override
                public void onRun() {
                    // Views hear onRefresh as each task starts, so with eight tasks they get eight
                    // refresh calls.
                    CategoryPresenter.this.dispatchAll(view -> view.onRefresh());
                    addSection(timeRange, sectionTitle(timeRange));
                    // The snapshot copies every section added to the shared list so far, including
                    // the ones from other tasks, so a later snapshot can hold several time ranges.
                    this.sections.addAll(categorySections2);
                    // Sorting a copy, not the shared list, keeps the other tasks' list untouched
                    // while it is sorted.
                    this.sections = sortSections(this.sections);
                }

                @Override
                public void onComplete() {
                    // Each completing task replaces the published list with its own snapshot, so
                    // the sections views see are those of whichever task completed last.
                    CategoryPresenter.this.categorySections = this.sections;
                    CategoryPresenter.this.dispatchAll(this::publish);
                }

                private void publish(CategoryView view) {
                    view.onResult(CategoryPresenter.this.categorySections);
                }

                @Override
                public void onMessage(Message msg) {
                }

                // Returns a sorted copy; for a null input new ArrayList throws before the null
                // check is reached, and an empty input returns an empty copy.
                private List<CategorySection> sortSections(List<CategorySection> sections) {
                    List<CategorySection> sorted = new ArrayList<>(sections);
                    if (sections != null && sections.size() > 0) {
                        Collections.sort(sorted, this::compareSections);
                    }
                    return sorted;
                }

                // Orders sections by ascending time-range code, a null section counting as -1 and
                // so going first. For example, codes 8193 and 8196 give 8193 - 8196 = -3, putting
                // the one-minute section ahead of the thirty-minute one.
                private int compareSections(CategorySection s1, CategorySection s2) {
                    int t1 = -1;
                    if (s1 != null) {
                        t1 = s1.timeRange;
                    }
                    int t2 = -1;
                    if (s2 != null) {
                        t2 = s2.timeRange;
                    }
                    return t1 - t2;
                }

                // Both queries return an empty list, never null, when their cursor is null, so the
                // size checks below are safe. A window with no downloads and no images adds no
                // section at all.
                private void addSection(int timeRange, String sectionTitle) {
                    List<FileItem> downloads = CategoryPresenter.this.queryRecentDownloads(timeRange);
                    List<FileItem> images = CategoryPresenter.this.queryRecentImages(timeRange);
                    // A section is kept if either list has entries, so a section can hold
                    // downloads with no images or the reverse.
                    if (downloads.size() > 0 || images.size() > 0) {
                        CategorySection section = new CategorySection(downloads, images, sectionTitle, timeRange);
                        categorySections2.add(section);
                    }
                }

                // Maps each time-range code to its string resource; an unknown code gets an empty
                // title instead of throwing.
                private String sectionTitle(int timeRange) {
                    switch (timeRange) {
                        case 8193:
                            return CategoryPresenter.this.context.getResources().getString(R.string.one_minute);
                        case 8194:
                            return CategoryPresenter.this.context.getResources().getString(R.string.five_minutes);
                        case 8195:
                            return CategoryPresenter.this.context.getResources().getString(R.string.ten_minutes);
                        case 8196:
                            return CategoryPresenter.this.context.getResources().getString(R.string.thirty_minutes);
                        case 8197:
                            return CategoryPresenter.this.context.getResources().getString(R.string.one_hour);
                        case 8198:
                            return CategoryPresenter.this.context.getResources().getString(R.string.twenty_four_hours);
                        case 8199:
                            return CategoryPresenter.this.context.getResources().getString(R.string.one_week);
                        case 8200:
                            return CategoryPresenter.this.context.getResources().getString(R.string.earlier);
                        default:
                            return "";
                    }
                }
            });
        }
    }

    /**
     * Used by the cached path of loadSections; a null listener is skipped.
     */
    private void deliverSections(CategoryView listener) {
        if (listener != null) {
            listener.onResult(this.categorySections);
        }
    }

    /**
     * Lists a folder's children in a posted task and hands the result only to the listener passed
     * in, not to the registered views. The listener gets onRefresh when the work starts and
     * onResult with the list, or null, when it ends.
     */
    @Override
    public void loadFolder(final FileItem folder, final CategoryView resultsListener) {
        this.taskRunner.post(new TaskCallback() {
            @Override
            public void onRun() {
                if (resultsListener != null) {
                    resultsListener.onRefresh();
                }
                // The listing goes through whichever CleanDataManager ServiceRegistry holds, not
                // necessarily this instance, using the sort type stored by StoragePaths.
                CleanDataManager manager = (CleanDataManager) ServiceRegistry.getInstance().getComponent(CleanDataManager.class);
                // The result goes into the shared searchResults field, so two overlapping
                // loadFolder calls write the same field that their onComplete steps read.
                CategoryPresenter.this.searchResults = manager.getChildFiles(folder, StoragePaths.getSortType(ServiceRegistry.getContext()));
            }

            @Override
            public void onComplete() {
                if (resultsListener != null) {
                    resultsListener.onResult(CategoryPresenter.this.searchResults);
                }
            }

            @Override
            public void onMessage(Message msg) {
            }
        });
    }

    /**
     * Returns the live list, not a copy, so a later reset empties what a caller is holding.
     */
    @Override
    public List<CategorySection> getSections() {
        return this.categorySections;
    }

    /**
     * Clears the list in place instead of replacing it, so a reference already handed out through
     * getSections also turns empty, and the next loadSections queries again.
     */
    @Override
    public void reset() {
        this.loaded = false;
        this.categorySections.clear();
    }

    /**
     * Sorts the list in place by sort type: 1 by name, 2 by size descending, 3 by last-modified
     * time descending, 4 by extension. Any other type leaves the order unchanged, and null lists
     * are ignored.
     */
    private void sortFiles(List<FileItem> fileList, int sortType) {
        if (fileList == null) {
            return;
        }
        // the comparators below are consistent (names equal but for case keep their case order), so TimSort accepts them
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        // Name order: nulls last; among items with empty names, directories first; an empty-named
        // item ranks after a named file but after or before a directory depending on which side it
        // is on; named directories come before named files, and each group is ordered by
        // case-sensitive String.compareTo.
        if (1 == sortType) {
            Collections.sort(fileList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareFiles((FileItem) o1, (FileItem) o2);
                }

                public int compareFiles(FileItem fileItem1, FileItem fileItem2) {
                    // A null item counts as larger than any item, so nulls collect at the end of
                    // the list.
                    if (fileItem1 == null && fileItem2 == null) {
                        return 0;
                    }
                    if (fileItem1 == null) {
                        return 1;
                    }
                    if (fileItem2 == null) {
                        return -1;
                    }
                    String fileName1 = fileItem1.getName();
                    String fileName2 = fileItem2.getName();
                    // When both names are empty, only the directory flag separates them; two plain
                    // files compare as equal.
                    if (TextUtils.isEmpty(fileName1) && TextUtils.isEmpty(fileName2)) {
                        if (fileItem1.isDirectory() && fileItem2.isDirectory()) {
                            return 0;
                        }
                        if (fileItem1.isDirectory()) {
                            return -1;
                        }
                        if (fileItem2.isDirectory()) {
                            return 1;
                        }
                        return 0;
                    } else if (TextUtils.isEmpty(fileName1)) {
                        if (fileItem2.isDirectory()) {
                            return 1;
                        }
                        if (fileItem1.isDirectory()) {
                            return -1;
                        }
                        return 1;
                    } else if (TextUtils.isEmpty(fileName2)) {
                        if (fileItem1.isDirectory()) {
                            return -1;
                        }
                        if (fileItem2.isDirectory()) {
                            return 1;
                        }
                        return -1;
                    } else if (fileItem1.isDirectory() && fileItem2.isDirectory()) {
                        return fileName1.compareTo(fileName2);
                    } else {
                        // With at most one directory left, it goes first; two plain files fall
                        // through to the name comparison.
                        if (fileItem1.isDirectory()) {
                            return -1;
                        }
                        if (fileItem2.isDirectory()) {
                            return 1;
                        }
                        // Names equal but for case still compare by compareTo, for example "A.txt"
                        // before "a.txt", so they never count as equal.
                        if (fileName1.equalsIgnoreCase(fileName2)) {
                            return fileName1.compareTo(fileName2);
                        }
                        return fileName1.compareTo(fileName2);
                    }
                }
            });
        } else if (3 == sortType) {
            // Time order, newest first, with folders ahead of files; nulls go last.
            Collections.sort(fileList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareFiles((FileItem) o1, (FileItem) o2);
                }

                public int compareFiles(FileItem fileItem1, FileItem fileItem2) {
                    if (fileItem1 == null && fileItem2 == null) {
                        return 0;
                    }
                    if (fileItem1 == null) {
                        return 1;
                    }
                    if (fileItem2 == null) {
                        return -1;
                    }
                    // Modification times come straight from the items; the two equal-time checks
                    // below give 0 so items with the same value keep their relative order, since
                    // Collections.sort is stable.
                    long modifyTime1 = fileItem1.getLastModified();
                    long modifyTime2 = fileItem2.getLastModified();
                    // directories sort ahead of files
                    if (fileItem1.isDirectory()) {
                        modifyTime1 |= 0xf00000000000000L;
                    }
                    if (fileItem2.isDirectory()) {
                        modifyTime2 |= 0xf00000000000000L;
                    }
                    // For example, two directories both modified at 1000 get the same flagged
                    // value and compare as 0.
                    if (modifyTime1 == modifyTime2) {
                        return 0;
                    }
                    // Returns 1 when the first value is smaller, so larger times, and flagged
                    // directories among them, come first; for example times 1000 and 2000 place
                    // the 2000 item ahead.
                    return modifyTime1 < modifyTime2 ? 1 : -1;
                }
            });
        } else if (2 == sortType) {
            // Size order, largest first, with folders ahead of files and nulls last.
            Collections.sort(fileList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareFiles((FileItem) o1, (FileItem) o2);
                }

                public int compareFiles(FileItem fileItem1, FileItem fileItem2) {
                    if (fileItem1 == null && fileItem2 == null) {
                        return 0;
                    }
                    if (fileItem1 == null) {
                        return 1;
                    }
                    if (fileItem2 == null) {
                        return -1;
                    }
                    // directories get a value above any file so they sort first
                    long size1 = 1080863910568919040L;
                    long size2 = 1080863910568919040L;
                    if (!fileItem1.isDirectory()) {
                        size1 = fileItem1.getSize();
                    }
                    if (!fileItem2.isDirectory()) {
                        size2 = fileItem2.getSize();
                    }
                    // All directories share the same fixed value, so they compare equal among
                    // themselves and keep their input order.
                    if (size1 == size2) {
                        return 0;
                    }
                    // A smaller first size gives 1, placing larger items first; for example sizes
                    // 10 and 500 put the 500-byte file ahead.
                    return size1 < size2 ? 1 : -1;
                }
            });
        } else if (4 == sortType) {
            // Extension order: nulls last, items without an extension ordered against the rest by
            // the branches below, directories ahead of files, and remaining files by
            // case-sensitive extension.
            Collections.sort(fileList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareFiles((FileItem) o1, (FileItem) o2);
                }

                public int compareFiles(FileItem fileItem1, FileItem fileItem2) {
                    if (fileItem1 == null && fileItem2 == null) {
                        return 0;
                    }
                    if (fileItem1 == null) {
                        return 1;
                    }
                    if (fileItem2 == null) {
                        return -1;
                    }
                    // Extensions come from the full path through FileUtils, so the comparison
                    // depends on the helper's rule for names with several dots or none.
                    String extension1 = FileUtils.getFileExtension(fileItem1.getPath());
                    String extension2 = FileUtils.getFileExtension(fileItem2.getPath());
                    if (TextUtils.isEmpty(extension1) && TextUtils.isEmpty(extension2)) {
                        if (fileItem1.isDirectory() && fileItem2.isDirectory()) {
                            return 0;
                        }
                        if (fileItem1.isDirectory()) {
                            return -1;
                        }
                        if (fileItem2.isDirectory()) {
                            return 1;
                        }
                        return 0;
                    } else if (TextUtils.isEmpty(extension1)) {
                        if (fileItem2.isDirectory()) {
                            return 1;
                        }
                        if (fileItem1.isDirectory()) {
                            return -1;
                        }
                        return 1;
                    } else if (TextUtils.isEmpty(extension2)) {
                        if (fileItem1.isDirectory()) {
                            return -1;
                        }
                        if (fileItem2.isDirectory()) {
                            return 1;
                        }
                        return -1;
                    } else if (fileItem1.isDirectory() && fileItem2.isDirectory()) {
                        return extension1.compareTo(extension2);
                    } else {
                        if (fileItem1.isDirectory()) {
                            return -1;
                        }
                        if (fileItem2.isDirectory()) {
                            return 1;
                        }
                        // Extensions equal but for case, such as "JPG" and "jpg", compare as 0,
                        // which leaves those files in their input order.
                        if (extension1.equalsIgnoreCase(extension2)) {
                            return 0;
                        }
                        return extension1.compareTo(extension2);
                    }
                }
            });
        }
    }

    /**
     * Finds files whose name contains the keyword, returning an empty list, never null, for an
     * empty keyword or a null cursor. The SQL filter narrows the rows first and a Java check then
     * confirms each one.
     */
    @Override
    public List<FileItem> searchFiles(String keyword, int sortType) {
        List<FileItem> files = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return files;
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        // The keyword is passed as a bound argument wrapped in % wildcards, so LIKE matches it
        // anywhere in the full path.
        String[] selectionArgs = {"%" + keyword + "%"};
        String sortOrder = buildSortOrder(sortType);
        // Only the _data column is read; the SQL sort order is replaced in the end by sortFiles
        // for types 1 to 4.
        Cursor cursor = this.context.getContentResolver().query(uri, new String[]{"_data"}, "_data LIKE?", selectionArgs, sortOrder);
        if (cursor == null) {
            return files;
        }
        while (cursor.moveToNext()) {
            String filename = cursor.getString(cursor.getColumnIndex("_data"));
            if (!TextUtils.isEmpty(filename) && FileUtils.exists(filename) && !FileUtils.isHidden(filename)) {
                String displayName = FileUtils.getFileName(filename);
                // The second check looks only at the file name and is case-sensitive, while SQLite
                // LIKE ignores ASCII case. For example keyword "cat" matches
                // "/sdcard/cats/dog.jpg" in SQL, but "dog.jpg" does not contain "cat", so the row
                // is dropped.
                if (!TextUtils.isEmpty(displayName) && displayName.contains(keyword)) {
                    LocalFileItem file = (LocalFileItem) ServiceRegistry.getInstance().getComponent(FileItem.class);
                    file.setPath(filename);
                    files.add(file);
                }
            }
        }
        cursor.close();
        // The sort runs on the already filtered list, so the final order follows the sort type,
        // not the database order.
        sortFiles(files, sortType);
        return files;
    }

    /**
     * Wraps a path in a LocalFileItem without touching the disk, so the path need not exist; an
     * empty or null path returns null.
     */
    @Override
    public FileItem createFileItem(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        LocalFileItem file = (LocalFileItem) ServiceRegistry.getInstance().getComponent(FileItem.class);
        file.setPath(path);
        return file;
    }

    /**
     * Paths that StorageUtils says need no storage access framework come back unchanged, as do
     * items that are already a DocumentFileItem. Other paths are rebuilt as a DocumentFileItem, or
     * null when SafUtils cannot resolve them.
     */
    @Override
    public FileItem resolveFile(FileItem file) {
        if (file == null) {
            return null;
        }
        // The check is on the path alone, so the same FileItem type can come back as is or be
        // replaced, depending on where it lives.
        if (!StorageUtils.requiresSaf(this.context, file.getPath())) {
            return file;
        }
        // paths behind the storage access framework are wrapped in a document-backed item
        if (!DocumentFileItem.class.isAssignableFrom(file.getClass())) {
            // The document lookup happens once here, and the resulting DocumentFile is stored on
            // the new item together with the original path.
            android.support.v4.provider.DocumentFile document = SafUtils.resolvePath(this.context, file.getPath());
            if (document != null) {
                DocumentFileItem documentFile = (DocumentFileItem) ServiceRegistry.getInstance().getComponentVariant(FileItem.class, DocumentFileItem.class);
                documentFile.setPath(file.getPath());
                documentFile.setDocument(document);
                return documentFile;
            }
            return null;
        }
        return file;
    }

    /**
     * Returns files under the Download folder of the root path whose date_added falls in the given
     * window, skipping directories and missing paths. The list is never null, and it is not
     * sorted.
     */
    private List<FileItem> queryRecentDownloads(int timeInterval) {
        List<FileItem> recentFiles = new ArrayList<>();
        // The folder path is placed inside a LIKE pattern with % on both sides, so any path
        // containing it matches, including paths in subfolders.
        String selection = "_data LIKE '%" + FileUtils.joinPath(StorageUtils.getRootPath(), "Download") + "%' AND " + buildTimeClause(timeInterval);
        Uri queryUri = MediaStore.Files.getContentUri("external");
        Cursor cursor = this.context.getContentResolver().query(queryUri, new String[]{"_data"}, selection, null, null);
        if (cursor == null) {
            return recentFiles;
        }
        while (cursor.moveToNext()) {
            String filename = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            if (!TextUtils.isEmpty(filename) && FileUtils.exists(filename) && !FileUtils.isDirectory(filename)) {
                LocalFileItem file = (LocalFileItem) ServiceRegistry.getInstance().getComponent(FileItem.class);
                file.setPath(filename);
                recentFiles.add(file);
            }
        }
        cursor.close();
        return recentFiles;
    }

    /**
     * Returns existing image files whose date_added falls in the given window, using the Images
     * table with no sort; a null cursor gives an empty list.
     */
    private List<FileItem> queryRecentImages(int timeInterval) {
        List<FileItem> recentFiles = new ArrayList<>();
        String selection = buildTimeClause(timeInterval);
        // Unlike the download query, directories are not filtered out here, since rows come from
        // the Images table.
        Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = this.context.getContentResolver().query(queryUri, new String[]{"_data"}, selection, null, null);
        if (cursor == null) {
            return recentFiles;
        }
        while (cursor.moveToNext()) {
            String filename = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            if (!TextUtils.isEmpty(filename) && FileUtils.exists(filename)) {
                LocalFileItem file = (LocalFileItem) ServiceRegistry.getInstance().getComponent(FileItem.class);
                file.setPath(filename);
                recentFiles.add(file);
            }
        }
        cursor.close();
        return recentFiles;
    }

    /**
     * Builds a WHERE clause on date_added, which MediaStore stores in seconds, so every
     * millisecond bound is divided by 1000. An unknown code returns an empty string.
     */
    private String buildTimeClause(int interval) {
        String timeClause = "";
        long nowDate = System.currentTimeMillis();
        switch (interval) {
            case 8193:
                // For example, with now at 1,000,000,000 ms the bound is (1,000,000,000 - 60,000)
                // / 1000 = 999,940, giving "date_added > 999940", so only rows added in the last
                // minute match.
                timeClause = "date_added > " + ((nowDate - 60000) / 1000);
                break;
            case 8194:
                // Each later window lies between its own lower bound and the previous window's
                // upper bound. With now at 1,000,000,000 ms this gives "date_added < 999940 AND
                // date_added > 999700", the span from one to five minutes ago.
                timeClause = "date_added < " + ((nowDate - 60000) / 1000) + " AND date_added > " + ((nowDate - 300000) / 1000);
                break;
            case 8195:
                timeClause = "date_added < " + ((nowDate - 300000) / 1000) + " AND date_added > " + ((nowDate - 600000) / 1000);
                break;
            case 8196:
                timeClause = "date_added < " + ((nowDate - 600000) / 1000) + " AND date_added > " + ((nowDate - 1800000) / 1000);
                break;
            case 8197:
                timeClause = "date_added < " + ((nowDate - 1800000) / 1000) + " AND date_added > " + ((nowDate - 3600000) / 1000);
                break;
            case 8198:
                timeClause = "date_added < " + ((nowDate - 3600000) / 1000) + " AND date_added > " + ((nowDate - 86400000) / 1000);
                break;
            case 8199:
                timeClause = "date_added < " + ((nowDate - 86400000) / 1000) + " AND date_added > " + ((nowDate - 604800000) / 1000);
                break;
            case 8200:
                // The last window has no lower bound, so it holds everything added more than
                // 604,800,000 ms (seven days) ago.
                timeClause = "date_added < " + ((nowDate - 604800000) / 1000);
                break;
        }
        return timeClause;
    }

    /**
     * Joins one LIKE pattern per extension with OR and trims the trailing " OR " by cutting after
     * the last ")". With the twelve extensions this yields twelve bracketed patterns joined by
     * eleven ORs.
     */
    private String buildDocumentClause() {
        String[] documentExts = {"txt", "log", "xml", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "zip", "rar"};
        StringBuilder selection = new StringBuilder();
        for (String ext : documentExts) {
            selection.append("(_data LIKE '%." + ext + "') OR ");
        }
        // For two extensions the builder holds "(_data LIKE '%.zip') OR (_data LIKE '%.rar') OR ";
        // cutting after the last ")" leaves "(_data LIKE '%.zip') OR (_data LIKE '%.rar')".
        return selection.substring(0, selection.lastIndexOf(")") + 1);
    }

    /**
     * Produces "(_data LIKE '%.zip') OR (_data LIKE '%.rar')"; patterns end in the extension and
     * are written in lowercase.
     */
    private String buildArchiveClause() {
        String[] archiveExts = {"zip", "rar"};
        StringBuilder selection = new StringBuilder();
        for (String ext : archiveExts) {
            selection.append("(_data LIKE '%." + ext + "') OR ");
        }
        return selection.substring(0, selection.lastIndexOf(")") + 1);
    }

    /**
     * Only the codes that query the shared Files table need a path filter; images, audio and video
     * return null because their own tables already limit the rows.
     */
    private String buildSelection(int fileType) {
        switch (fileType) {
            case 4099:
                return buildDocumentClause();
            case 4100:
                return "_data LIKE '%.apk'";
            case 4102:
                return buildArchiveClause();
            default:
                return null;
        }
    }

    /**
     * Chooses the MediaStore table for a type code; 4101 has no table and returns null, which
     * makes queryCursor return null, so downloads are listed from disk instead.
     */
    private Uri getContentUri(int fileType) {
        switch (fileType) {
            case 4096:
                return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            case 4097:
                return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            case 4098:
                return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // Documents, APKs and archives share the external Files table and are told apart only
            // by the selection from buildSelection.
            case 4099:
            case 4100:
            case 4102:
                return MediaStore.Files.getContentUri("external");
            default:
                return null;
        }
    }

    /**
     * Returns null when the type has no table, otherwise the ContentResolver cursor for the _data
     * column with the type's selection and sort order; the caller must close it.
     */
    private Cursor queryCursor(int fileType, int sortType) {
        Uri contentUri = getContentUri(fileType);
        if (contentUri == null) {
            return null;
        }
        String selection = buildSelection(fileType);
        return this.context.getContentResolver().query(contentUri, new String[]{"_data"}, selection, null, buildSortOrder(sortType));
    }

    /**
     * Maps sort types to SQL ORDER BY clauses, 2 to modification date and 3 to size, the reverse
     * of the pairing in sortFiles; for types 1 to 4 the Java re-sort sets the final order, and any
     * other type returns null so the provider's default order is used.
     */
    private String buildSortOrder(int sortType) {
        switch (sortType) {
            case 1:
                return "title asc";
            case 2:
                return "date_modified desc";
            case 3:
                return "_size desc";
            case 4:
                return "mime_type asc";
            default:
                return null;
        }
    }
}

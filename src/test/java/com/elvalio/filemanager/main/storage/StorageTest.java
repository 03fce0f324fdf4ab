package com.elvalio.filemanager.main.storage;

import static com.elvalio.filemanager.AppStart.idle;
import static com.elvalio.filemanager.AppStart.startApp;
import static com.elvalio.filemanager.AppStart.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvalio.filemanager.main.MainActivity;
import com.elvalio.filemanager.main.storage.filemanager.FileManagerView;
import com.elvalio.filemanager.main.storage.saf.StoragePaths;
import com.mobile.app.file.manager.explorer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import obnerel.li.device.TimeUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

/** The storage tab's file manager, run from the app's start on a filled storage. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private MainActivity main;
    private FileManagerView fmv;
    private File root;

    /** Fills the storage, starts the app and opens the storage tab. */
    private void open() throws Exception {
        root = Environment.getExternalStorageDirectory();
        new File(root, "Docs/Inner").mkdirs();
        new File(root, "Music").mkdirs();
        write("Docs/a.txt", 10);
        write("photo.jpg", 3000);
        write("big.pdf", 50000);
        write("notes.txt", 100);
        write("README", 5);
        write(".hidden", 7);
        main = startApp();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        fmv = main.findViewById(R.id.fmv);
        settle();
    }

    private void write(String name, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(root, name))) {
            out.write(new byte[size]);
        }
    }

    private static void settle() {
        for (int i = 0; i < 6; i++) idle(100);
    }

    private List<View> rowViews() {
        ViewGroup list = fmv.findViewById(R.id.fmlv);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (View row : rowViews()) names.add(title(row));
        return names;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    private String description(String name) {
        return ((TextView) row(name).findViewById(R.id.tv_description)).getText().toString();
    }

    private View row(String name) {
        for (View row : rowViews()) if (title(row).equals(name)) return row;
        throw new AssertionError("no row " + name + " in " + names());
    }

    private void select(String... names) {
        for (String name : names) row(name).performLongClick();
        settle();
    }

    /** Taps the selection toolbar's item with the given title (or the More menu's). */
    private void toolbar(String title) {
        LinearLayout bar = fmv.findViewById(R.id.ll_toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View slot = bar.getChildAt(i);
            if (slot.getVisibility() == View.VISIBLE && visibleTexts(slot).contains(title)) {
                slot.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no toolbar item " + title + " in " + visibleTexts(bar));
    }

    private static void popup(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup shown", popup);
        click(popup.getContentView(), title);
        settle();
    }

    private static void click(View view, String text) {
        View found = find(view, text);
        assertNotNull("no '" + text + "' in " + visibleTexts(view), found);
        while (!found.isClickable() && found.getParent() instanceof View) found = (View) found.getParent();
        found.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    private static void ok(Dialog dialog) {
        dialog.findViewById(R.id.fl_ok).performClick();
        settle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String text(int id) {
        return main.getString(id);
    }

    @Test
    public void browse() throws Exception {
        open();
        assertEquals(List.of("Docs", "Music", "README", "big.pdf", "notes.txt", "photo.jpg"), names());
        String today = TimeUtils.formatTime(new File(root, "big.pdf").lastModified());
        assertEquals("2 items " + today, description("Docs"));
        assertEquals("50KB " + today, description("big.pdf"));
        row("Docs").performClick();
        settle();
        assertEquals(List.of("Inner", "a.txt"), names());
        row("Inner").performClick();
        settle();
        assertEquals(List.of(), names());
        click(fmv.findViewById(R.id.fmnv), "Docs");
        settle();
        assertEquals(List.of("Inner", "a.txt"), names());
        main.onBackPressed();
        settle();
        assertEquals("Docs", names().get(0));
        main.onBackPressed();
        settle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** New folder through MainActivity's menu: empty and existing names refused, a new one made. */
    @Test
    public void newFolder() throws Exception {
        open();
        main.findViewById(R.id.iv_sort).performClick();
        popup(text(R.string.toolbar_add));
        Dialog add = dialog();
        assertTrue(add.isShowing());
        ok(add);
        assertEquals(text(R.string.file_manager_add_error_empty_toast_title), toast());
        assertTrue(add.isShowing());
        ((EditText) add.findViewById(R.id.et_name)).setText("a/b");
        ok(add);
        assertEquals(text(R.string.file_manager_add_error_characters_toast_title), toast());
        assertEquals("", ((EditText) add.findViewById(R.id.et_name)).getText().toString());
        ((EditText) add.findViewById(R.id.et_name)).setText("Docs");
        ok(add);
        assertEquals(text(R.string.request_fail), toast());
        assertFalse(add.isShowing());
        main.findViewById(R.id.iv_sort).performClick();
        popup(text(R.string.toolbar_add));
        add = dialog();
        ((EditText) add.findViewById(R.id.et_name)).setText("Made");
        ok(add);
        assertEquals(text(R.string.file_manager_add_success_toast_title), toast());
        assertFalse(add.isShowing());
        assertTrue(new File(root, "Made").isDirectory());
        assertTrue(names().contains("Made"));
    }

    /** Selection toolbar, rename of one item, delete of two. */
    @Test
    public void renameAndDelete() throws Exception {
        open();
        select("photo.jpg");
        View bar = main.findViewById(R.id.toolbars);
        assertTrue(bar.isShown());
        toolbar(text(R.string.clean_more));
        popup(text(R.string.file_manager_toolbar_rename_title));
        Dialog rename = dialog();
        EditText name = rename.findViewById(R.id.et_name);
        assertEquals("photo", name.getText().toString());
        name.setText("pic");
        ok(rename);
        assertEquals(text(R.string.file_manager_rename_success_toast_title), toast());
        assertTrue(new File(root, "pic.jpg").isFile());
        assertFalse(new File(root, "photo.jpg").exists());
        assertTrue(names().contains("pic.jpg"));
        assertFalse(names().contains("photo.jpg"));
        assertFalse(bar.isShown());

        select("notes.txt", "big.pdf");
        toolbar(text(R.string.file_manager_toolbar_delete_title));
        Dialog confirm = dialog();
        ok(confirm);
        assertEquals(text(R.string.file_manager_delete_success_toast_title), toast());
        assertFalse(new File(root, "notes.txt").exists());
        assertFalse(new File(root, "big.pdf").exists());
        assertEquals(List.of("Docs", "Music", "README", "pic.jpg"), names());
        assertFalse(bar.isShown());
    }

    /** Details of a folder counts its sub-folders and files; a rename inside a folder reloads that folder under its path bar. */
    @Test
    public void detailsAndRenameInFolder() throws Exception {
        open();
        write("Docs/b.txt", 20);
        select("Docs");
        toolbar(text(R.string.clean_more));
        popup(text(R.string.file_manager_toolbar_details_title));
        String details = ((TextView) dialog().findViewById(R.id.tv_description)).getText().toString();
        assertTrue(details, details.contains("Folders: 1\nFiles: 2"));
        ok(dialog());
        main.onBackPressed(); // the selection stays after Details

        row("Docs").performClick();
        settle();
        select("a.txt");
        toolbar(text(R.string.clean_more));
        popup(text(R.string.file_manager_toolbar_rename_title));
        ((EditText) dialog().findViewById(R.id.et_name)).setText("c");
        ok(dialog());
        assertEquals(List.of("Inner", "b.txt", "c.txt"), names());
        List<String> path = visibleTexts(fmv.findViewById(R.id.fmnv));
        assertEquals("Docs", path.get(path.size() - 1));
    }

    /** Copy two files and move one through the destination dialog; copy onto an existing name is refused with the code's message and leaves the target as it was. */
    @Test
    public void copyAndMove() throws Exception {
        open();
        write("Docs/notes.txt", 1);
        select("notes.txt", "README");
        toolbar(text(R.string.file_manager_toolbar_copy_title));
        Dialog dest = dialog();
        click(dest.getWindow().getDecorView(), "Music");
        settle();
        click(dest.getWindow().getDecorView(), text(R.string.file_manager_toolbar_paste_title));
        settle();
        assertTrue(new File(root, "Music/notes.txt").isFile());
        assertTrue(new File(root, "Music/README").isFile());
        assertTrue(new File(root, "notes.txt").isFile());
        assertTrue(description("Music").startsWith("2 items"));
        select("big.pdf");
        toolbar(text(R.string.file_manager_toolbar_cut_title));
        dest = dialog();
        click(dest.getWindow().getDecorView(), "Docs");
        settle();
        click(dest.getWindow().getDecorView(), text(R.string.file_manager_toolbar_paste_title));
        settle();
        assertEquals(text(R.string.file_manager_cut_success_toast_title), toast());
        assertTrue(new File(root, "Docs/big.pdf").isFile());
        assertFalse(new File(root, "big.pdf").exists());
        assertFalse(names().contains("big.pdf"));
        assertFalse(main.findViewById(R.id.toolbars).isShown());

        select("notes.txt");
        toolbar(text(R.string.file_manager_toolbar_copy_title));
        dest = dialog();
        click(dest.getWindow().getDecorView(), "Docs");
        settle();
        click(dest.getWindow().getDecorView(), text(R.string.file_manager_toolbar_paste_title));
        settle();
        assertTrue(ShadowToast.showedToast("notes.txt file is exists"));
        assertEquals(1, new File(root, "Docs/notes.txt").length());
        assertTrue(new File(root, "notes.txt").isFile());
    }

    /** Names that differ only in case still list in one name order, whatever order the folder gives them in. */
    @Test
    public void nameOrderWithCaseVariants() throws Exception {
        List<String> made = new ArrayList<>();
        for (char a : "aAbB".toCharArray()) for (char b : "aAbB".toCharArray()) for (char c : "aAbB".toCharArray()) made.add("" + a + b + c);
        Collections.shuffle(made, new Random(1));
        File folder = new File(Environment.getExternalStorageDirectory(), "Case");
        folder.mkdirs();
        for (String name : made) new File(folder, name).createNewFile();
        open();
        row("Case").performClick();
        settle();
        Collections.sort(made);
        assertEquals(made, names());
    }

    /** Select all / close in MainActivity; back clears a selection; cancelling the destination dialog. */
    @Test
    public void selection() throws Exception {
        open();
        View bar = main.findViewById(R.id.toolbars);
        main.findViewById(R.id.img_seleted).performClick();
        settle();
        assertEquals("6" + text(R.string.main_title), ((TextView) main.findViewById(R.id.tv_filesize)).getText());
        assertTrue(bar.isShown());
        main.findViewById(R.id.image_close).performClick();
        settle();
        assertFalse(bar.isShown());
        assertTrue(main.findViewById(R.id.tool_bar).isShown());
        assertTrue(fmv.recycleView.getCheckItemList().isEmpty());

        select("README");
        main.onBackPressed();
        settle();
        assertTrue(fmv.recycleView.getCheckItemList().isEmpty());
        assertFalse(bar.isShown());
        assertTrue(main.findViewById(R.id.tool_bar).isShown());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());

        select("README");
        toolbar(text(R.string.file_manager_toolbar_copy_title));
        click(dialog().getWindow().getDecorView(), text(R.string.file_manager_toolbar_cancel_title));
        settle();
        row("README").performClick();
        settle();
        assertTrue(fmv.recycleView.getCheckItemList().isEmpty());
        assertFalse(bar.isShown());
    }

    /** Sort dialog: size then type order; the choice is saved. */
    @Test
    public void sort() throws Exception {
        open();
        main.findViewById(R.id.iv_sort).performClick();
        popup(text(R.string.toolbar_sort));
        Dialog sort = dialog();
        sort.findViewById(R.id.xtscb_size).performClick();
        ok(sort);
        assertEquals(List.of("big.pdf", "photo.jpg", "notes.txt", "README"), names().subList(2, 6));
        assertEquals(2, StoragePaths.getSortType(main));
        main.findViewById(R.id.iv_sort).performClick();
        popup(text(R.string.toolbar_sort));
        sort = dialog();
        sort.findViewById(R.id.xtscb_type).performClick();
        ok(sort);
        assertEquals(List.of("photo.jpg", "big.pdf", "notes.txt", "README"), names().subList(2, 6));
    }

    /** Tapping a file starts the viewer the system offers for its type; an unknown type is refused. */
    @Test
    public void openFile() throws Exception {
        open();
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.viewer";
        viewer.activityInfo.name = "com.viewer.View";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(root, "photo.jpg")), "image/jpeg"), viewer);
        row("photo.jpg").performClick();
        settle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("image/jpeg", started.getType());
        assertEquals(new File(root, "photo.jpg").getPath(), started.getData().getPath());
        row("big.pdf").performClick();
        settle();
        assertEquals(text(R.string.unsupported_file_types), toast());
    }

    /** Favourite from the selection toolbar: the star shows on the row and the bars come back. */
    @Test
    public void favourite() throws Exception {
        open();
        select("notes.txt");
        toolbar(text(R.string.file_manager_toolbar_favorites_title));
        assertEquals(View.VISIBLE, row("notes.txt").findViewById(R.id.iv_favorite).getVisibility());
        assertEquals(View.GONE, row("README").findViewById(R.id.iv_favorite).getVisibility());
        assertFalse(main.findViewById(R.id.toolbars).isShown());
        assertTrue(fmv.recycleView.getCheckItemList().isEmpty());
    }

    /** SD card: delete there shows the SAF guide, the picker's result reaches MainActivity, the pending delete runs through the tree. */
    @Test // runs first (name order): the registry's singletons keep the first app's context for the whole run
    public void accessSdCardThroughSaf() throws Exception {
        File sd = new File(Environment.getExternalStorageDirectory().getParentFile(), "ABCD-1234");
        sd.mkdirs();
        new FileOutputStream(new File(sd, "old.txt")).close();
        new FileOutputStream(new File(sd, "keep.txt")).close();
        StorageManager sm = RuntimeEnvironment.getApplication()
                .getSystemService(StorageManager.class);
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("sd", sd, "SD card",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
        Robolectric.buildContentProvider(SdProvider.class).create(SdProvider.AUTHORITY).get().dir = sd;
        open();
        assertEquals(List.of("keep.txt", "old.txt"), names()); // with an SD card the tab opens on it (last volume)
        select("old.txt");
        toolbar(text(R.string.file_manager_toolbar_delete_title));
        ok(dialog());
        Dialog guide = dialog();
        assertEquals(main.getString(R.string.file_manager_saf_guide_description, "SD card"),
                ((TextView) guide.findViewById(R.id.tv_description)).getText().toString());
        guide.findViewById(R.id.btn_ok).performClick();
        settle();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        assertEquals(24576, picker.requestCode);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri(SdProvider.AUTHORITY, "ABCD-1234:")));
        settle();
        assertFalse(new File(sd, "old.txt").exists());
        assertTrue(new File(sd, "keep.txt").exists());
        assertEquals(text(R.string.file_manager_delete_success_toast_title), toast());
        assertEquals(List.of("keep.txt"), names());
    }

    /** Stands in for the system's external storage documents provider over the SD folder (ids "ABCD-1234:path"); a plain provider, as Robolectric queries providers in the pre-O form that DocumentsProvider refuses. */
    public static class SdProvider extends ContentProvider {
        static final String AUTHORITY = "com.android.externalstorage.documents";
        File dir;

        private File file(String id) {
            return new File(dir, id.substring(id.indexOf(':') + 1));
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String id = DocumentsContract.getDocumentId(uri);
            MatrixCursor c = new MatrixCursor(projection);
            List<String> ids = new ArrayList<>();
            if (!uri.getPath().endsWith("/children")) {
                if (file(id).exists()) ids.add(id);
            } else {
                for (String name : file(id).list()) ids.add(id.endsWith(":") ? id + name : id + "/" + name);
            }
            for (String child : ids) {
                File f = file(child);
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    switch (projection[i]) {
                        case Document.COLUMN_DOCUMENT_ID: row[i] = child; break;
                        case Document.COLUMN_DISPLAY_NAME: row[i] = f.getName(); break;
                        case Document.COLUMN_MIME_TYPE:
                            row[i] = f.isDirectory() ? Document.MIME_TYPE_DIR : "text/plain"; break;
                        default: row[i] = null;
                    }
                }
                c.addRow(row);
            }
            return c;
        }

        @Override public Bundle call(String method, String arg, Bundle extras) {
            Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
            if ("android:deleteDocument".equals(method)) file(DocumentsContract.getDocumentId(uri)).delete();
            return new Bundle();
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}

package com.elvalio.filemanager.main.clean;

import static com.elvalio.filemanager.AppStart.idle;
import static com.elvalio.filemanager.AppStart.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elvalio.filemanager.AppStart;
import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.main.MainActivity;
import com.elvalio.filemanager.scan.impl.CleanGroupItem;
import com.elvalio.filemanager.scan.impl.CleanListener;
import com.elvalio.filemanager.scan.impl.JunkScanView;
import com.mobile.app.file.manager.explorer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The junk clean from the clean tab's button, through the select screen, to the complete screen. */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    private final File root = Environment.getExternalStorageDirectory();

    @Test
    public void scanSelectCleanComplete() throws Exception {
        File apk = put("Download/app.apk", 2000);
        File photo = put("Pictures/photo.jpg", 1000);
        File notes = put("Download/notes.txt", 600);
        put("Music/song.mp3", 800);
        put("Movies/clip.mp4", 1500);
        AppStart.mediaScan(root);
        File log = put("a.log", 300);
        File empty = put("empty.txt", 0);
        File emptyDir = new File(root, "emptydir");
        emptyDir.mkdirs();
        File thumb1 = put("DCIM/.thumbnails/t1.jpg", 400);
        File thumb2 = put("DCIM/.thumbnails/t2.jpg", 500);
        File residual = put("WhatsApp/Media/voice.opus", 700);

        MainActivity main = AppStart.startApp();
        Activity select = scanAndOpenSelect(main);
        // photos, videos, apps, music, downloads, others as the data manager lists them; used = 48 MiB
        List<String> tab = visibleTexts(main.findViewById(R.id.viewpager));
        assertEquals(List.of("1.00 kB", "1.50 kB", "2.00 kB", "800 B", "2.60 kB", "50.32 MB"), tab.subList(1, 7));
        assertTrue("no ad on the clean tab", visibleTexts(main.findViewById(R.id.fl_ad_container)).contains("Ad"));
        // groups with their sizes; residue and apk listed per file, the rest (log, empty, thumbnails) as one row
        List<String> texts = visibleTexts(select.getWindow().getDecorView());
        System.out.println("select screen: " + texts);
        assertTrue(texts.toString(), texts.containsAll(List.of("Cache junk", "Residual junk", "700 B", "voice.opus",
                "Obsolete APKs", "2.00 kB", "app.apk", "Other junk", "1.20 kB")));
        for (CleanGroupItem group : scanner().getNodes()) assertTrue(group.isChecked() && group.allChildrenChecked());

        long cleaned = scanner().getCheckedSize();
        Activity complete = clean(select);
        String shown = String.join("|", visibleTexts(complete.getWindow().getDecorView()));
        System.out.println("complete screen: " + shown);
        assertTrue(shown, shown.contains("Cleaned " + Formatter.formatFileSize(complete, cleaned) + " for you") && shown.endsWith("|Ad"));
        for (File gone : new File[]{apk, log, empty, emptyDir, thumb1, thumb2, residual}) {
            assertFalse(gone.getPath(), gone.exists());
        }
        assertTrue(photo.exists() && notes.exists());
    }

    @Test
    public void nothingToClean() throws Exception {
        File photo = put("Pictures/photo.jpg", 1000);
        File notes = put("Download/notes.txt", 600);
        // the folder the database names for WhatsApp is no residue while WhatsApp is installed
        File voice = put("WhatsApp/Media/voice.opus", 700);
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);

        Activity select = scanAndOpenSelect(AppStart.startApp());
        List<String> texts = visibleTexts(select.getWindow().getDecorView());
        System.out.println("select screen: " + texts);
        for (int i = 1; i < 4; i++) assertEquals(0, scanner().getNodes().get(i).getChildren().size());
        assertTrue(texts.toString(), texts.containsAll(List.of("Residual junk", "Obsolete APKs", "0 B")));
        long cache = scanner().getNodes().get(0).getSize();
        assertEquals("no app holds a cache here, so there is no cache junk", 0, cache);
        Activity complete = clean(select);
        String shown = String.join("|", visibleTexts(complete.getWindow().getDecorView()));
        assertTrue(shown, shown.contains("Cleaned " + Formatter.formatFileSize(complete, cache) + " for you"));
        assertTrue(photo.exists() && notes.exists() && voice.exists());
    }

    /** An unchecked file survives the clean; a later scan in the same process counts it once. */
    @Test
    public void uncheckedSurvivesAndRescanCountsOnce() throws Exception {
        File keep = put("keep.apk", 3000);
        File old = put("old.apk", 2000);

        Activity select = scanAndOpenSelect(AppStart.startApp());
        ExpandableListView list = select.findViewById(R.id.expandable_list_view);
        int group = 2, child = "keep.apk".equals(((CleanGroupItem) list.getExpandableListAdapter().getChild(group, 0)).getName()) ? 0 : 1;
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, child);
        long cleaned = scanner().getCheckedSize();
        assertEquals(scanner().getNodes().get(0).getSize() + 2000, cleaned);
        Activity complete = clean(select);
        String shown = String.join("|", visibleTexts(complete.getWindow().getDecorView()));
        assertTrue(shown, shown.contains("Cleaned " + Formatter.formatFileSize(complete, cleaned) + " for you"));
        assertTrue(keep.exists());
        assertFalse(old.exists());

        select = scanAndOpenSelect(AppStart.startApp());
        assertEquals(3000, scanner().getNodes().get(2).getSize());
        List<String> texts = visibleTexts(select.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("keep.apk", "3.00 kB")));
        assertFalse(texts.toString(), texts.contains("6.00 kB"));
    }

    private File put(String path, int size) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static JunkScanView scanner() {
        return (JunkScanView) ServiceRegistry.getInstance().getComponent(JunkScanView.class);
    }

    /** Opens the clean tab, taps the button to scan, waits for the scan, taps again for the select screen. */
    private static Activity scanAndOpenSelect(MainActivity main) {
        ViewGroup tabs = main.findViewById(R.id.tab_layout);
        tabs.getChildAt(0).performClick();
        idle(100);
        View button = main.findViewById(R.id.bt_clean);
        boolean[] finished = {false};
        CleanListener waiter = new CleanListener() {
            @Override public void onScanProgress(long size, int type) {}
            @Override public void onScanFinished() { finished[0] = true; }
            @Override public void onCleanProgress(int type, long size) {}
            @Override public void onCleanFinished() {}
        };
        scanner().register(waiter);
        button.performClick();
        for (long end = System.currentTimeMillis() + 60_000; !finished[0] && System.currentTimeMillis() < end; ) idle(100);
        scanner().unregister(waiter);
        idle(100);
        assertEquals("the scan did not end", "Scan junk", ((TextView) button).getText().toString());
        System.out.println("clean tab: " + visibleTexts(main.findViewById(R.id.viewpager)));
        button.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("no select screen", next);
        Activity select = Robolectric.buildActivity(CleanSelectActivity.class, next).setup().get();
        ExpandableListView list = select.findViewById(R.id.expandable_list_view);
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) list.expandGroup(i);
        layout(select);
        return select;
    }

    private static Activity clean(Activity select) {
        select.findViewById(R.id.btn_clear).performClick();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 30_000; next == null && System.currentTimeMillis() < end; ) {
            idle(100);
            next = shadowOf(select).getNextStartedActivity();
        }
        assertNotNull("no complete screen", next);
        Activity complete = Robolectric.buildActivity(CleanCompleteActivity.class, next).setup().get();
        layout(complete);
        return complete;
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2400);
    }
}

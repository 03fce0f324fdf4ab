package com.elvalio.filemanager.main.classify;

import static com.elvalio.filemanager.AppStart.idle;
import static com.elvalio.filemanager.AppStart.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvalio.filemanager.AppStart;
import com.elvalio.filemanager.main.MainActivity;
import com.mobile.app.file.manager.explorer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ClassifyTest {

    private static File put(String path, int bytes) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** "count · size" under the kind's tile on the classify tab */
    private static String tile(MainActivity main, String kind) {
        idle(300);
        return ((TextView) ((View) find(main.getWindow().getDecorView(), kind).getParent()).findViewById(R.id.tv_cover)).getText().toString();
    }

    /** taps the kind's tile and shows the category screen it starts */
    private static CategoryActivity open(MainActivity main, String kind) {
        ((View) find(main.getWindow().getDecorView(), kind).getParent()).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
    }

    /** names on the category screen's list, once loaded */
    private static Set<String> listed(Activity screen) {
        ViewGroup list = screen.findViewById(R.id.fmlv);
        for (int i = 0; i < 20 && list.getChildCount() == 0; i++) idle(100);
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return names;
    }

    private static Set<String> set(String... names) {
        return new TreeSet<>(Arrays.asList(names));
    }

    @Test
    public void classifyTabCountsKindsOpensThemAndDeletes() throws Exception {
        put("DCIM/a.jpg", 1000);
        put("Pictures/b.jpg", 2500);
        File clip = put("Movies/clip.mp4", 4000);
        put("Documents/report.pdf", 1200);
        put("Documents/notes.txt", 300);
        put("Download/pack.zip", 700);
        put("Download/app.apk", 5000);
        put("Download/sub/inner.txt", 100);
        put("Download/.hidden.txt", 50);
        AppStart.mediaScan(Environment.getExternalStorageDirectory());
        MainActivity main = AppStart.startApp();
        idle(1000);

        // the storage's 16384 blocks of 4096 bytes, 4096 free
        List<String> texts = visibleTexts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Internal storage", "75%", "50.33MB", "16.78MB")));
        String[][] kinds = {
                {"Images", "2 · 3.5KB", "a.jpg", "b.jpg"},
                {"Videos", "1 · 4KB", "clip.mp4"},
                {"Music", "0 · 0B"},
                {"Documents", "4 · 2.3KB", "report.pdf", "notes.txt", "pack.zip", "inner.txt"},
                {"APK", "1 · 5KB", "app.apk"},
                {"Download", "3 · 5.8KB", "pack.zip", "app.apk", "sub"},
                {"Archives", "1 · 700B", "pack.zip"}};
        for (String[] kind : kinds) {
            assertEquals(kind[0], kind[1], tile(main, kind[0]));
            CategoryActivity screen = open(main, kind[0]);
            assertEquals(kind[0], set(Arrays.copyOfRange(kind, 2, kind.length)), listed(screen));
            assertTrue(visibleTexts(screen.getWindow().getDecorView()).contains(kind[0]));
            screen.finish();
        }

        // select the video by a long press, delete it from the toolbar and confirm
        CategoryActivity videos = open(main, "Videos");
        ((ViewGroup) videos.findViewById(R.id.fmlv)).getChildAt(0).performLongClick();
        ViewGroup bar = videos.findViewById(R.id.ll_toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (Integer.valueOf(4099).equals(bar.getChildAt(i).getTag())) bar.getChildAt(i).performClick();
        }
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Delete 1 selected item(s)?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_ok).performClick();
        idle(500);
        assertFalse(clip.exists());
        assertEquals(set(), listed(videos));
        videos.finish();
        // back on the main screen: it pauses and resumes as Robolectric's controller would drive it
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        assertEquals("0 · 0B", tile(main, "Videos"));
    }

    @Test
    public void kindRulesSkipHiddenFoldersAndVanishedFiles() throws Exception {
        put("Documents/LOUD.PDF", 400);
        put("Documents/data.csv", 100);
        put("Documents/.secret.pdf", 100);
        put("Archives/b.rar", 600);
        put("Download/old.apk/readme.txt", 10);
        put("Download/.hidden.apk", 100);
        File gone = put("Pictures/gone.jpg", 100);
        AppStart.mediaScan(Environment.getExternalStorageDirectory());
        gone.delete();
        MainActivity main = AppStart.startApp();
        idle(1000);
        // extensions match in any case (LOUD.PDF, readme.txt, b.rar); .csv is no document; rar is also an archive
        assertEquals("3 · 1.01KB", tile(main, "Documents"));
        assertEquals("1 · 600B", tile(main, "Archives"));
        // a folder named like an apk, a hidden apk and a file the media store still lists but is gone
        assertEquals("0 · 0B", tile(main, "APK"));
        assertEquals("0 · 0B", tile(main, "Images"));
        // Download lists its folder (sized by its content), not hidden entries
        assertEquals("1 · 10B", tile(main, "Download"));
    }
}

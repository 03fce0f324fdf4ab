package com.elvalio.filemanager.main.search;

import static com.elvalio.filemanager.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import com.elvalio.filemanager.AppStart;
import com.elvalio.filemanager.main.MainActivity;
import com.mobile.app.file.manager.explorer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private File root;

    /** Fills the storage, indexes it in the media store and opens search from the main screen's icon. */
    private SearchFileActivity openSearch() throws Exception {
        root = Environment.getExternalStorageDirectory();
        for (String path : new String[] {"Pictures/holiday.jpg", "Documents/my_holiday_notes.txt", "Documents/HOLIDAY.pdf",
                "holiday_trip/day1.jpg", "Documents/.holiday_secret.txt", "Documents/other.txt"}) {
            File f = new File(root, path);
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
        AppStart.mediaScan(root);
        MainActivity main = AppStart.startApp();
        main.findViewById(R.id.iv_search).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchFileActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SearchFileActivity.class, next).setup().get();
    }

    private static List<String> search(SearchFileActivity screen, String keyword) {
        ViewGroup bar = screen.findViewById(R.id.search_bar);
        ((EditText) bar.getChildAt(1)).setText(keyword);
        bar.getChildAt(2).performClick();
        return listed(screen);
    }

    /** names on the file list, once the background work is done */
    private static List<String> listed(SearchFileActivity screen) {
        for (int i = 0; i < 20 && screen.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE; i++) idle(100);
        idle(300);
        ViewGroup list = screen.findViewById(R.id.fmlv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return names;
    }

    private static boolean noDataShown(SearchFileActivity screen) {
        return screen.findViewById(R.id.tv_message_no_data).getVisibility() == View.VISIBLE;
    }

    @Test
    public void searchListsMatchesOpensThemAndShowsEmptyState() throws Exception {
        SearchFileActivity screen = openSearch();
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        ComponentName viewer = new ComponentName("org.viewer", "org.viewer.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("file");
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);

        // folders first, then by name; names with other case, hidden files and files inside the folder don't match
        assertEquals(Arrays.asList("holiday_trip", "holiday.jpg", "my_holiday_notes.txt"), search(screen, "holiday"));
        assertTrue(!noDataShown(screen));

        ViewGroup list = screen.findViewById(R.id.fmlv);
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.fromFile(new File(root, "Pictures/holiday.jpg")), opened.getData());

        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList("day1.jpg"), listed(screen));
        screen.onBackPressed();
        assertEquals(Arrays.asList("holiday_trip", "holiday.jpg", "my_holiday_notes.txt"), listed(screen));

        assertEquals(Arrays.asList(), search(screen, "zebra"));
        assertTrue(noDataShown(screen));

        search(screen, "");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void caseAndSqlWildcardsFollowTheNameRule() throws Exception {
        SearchFileActivity screen = openSearch();
        // LIKE ignores case, the name check does not
        assertEquals(Arrays.asList("HOLIDAY.pdf"), search(screen, "HOLIDAY"));
        // "_" and "%" are wildcards to SQL; only names that hold them literally stay
        assertEquals(Arrays.asList("holiday_trip", "my_holiday_notes.txt"), search(screen, "_"));
        assertEquals(Arrays.asList(), search(screen, "%"));
        assertTrue(noDataShown(screen));
    }
}

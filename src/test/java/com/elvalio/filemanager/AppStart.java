package com.elvalio.filemanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvalio.filemanager.core.ServiceRegistry;
import com.elvalio.filemanager.main.MainActivity;
import com.elvalio.filemanager.main.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import obnerel.li.impl.ComponentRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The start: launches the manifest's launcher activity as a person would, grants the storage
 * permission when the app asks, lets the splash run out and arrives at MainActivity; prints the
 * screen's visible texts and writes a PNG of it (target/main-screen.png).
 * Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity main = startApp();
        System.out.println("== " + main.getClass().getSimpleName() + " shows:");
        for (String text : visibleTexts(main.getWindow().getDecorView())) System.out.println("  " + text);
        File png = new File("target/main-screen.png");
        screenshot(main, png);
        System.out.println("== screenshot: " + png.getPath());
    }

    /** Launcher to main screen, granting storage when asked, on a mounted 64 MB storage. */
    public static MainActivity startApp() {
        newProcess();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 16384, 4096, 4096);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            grantAsked(splash);
            idle(100);
            next = nextMainStarted(splash);
        }
        assertTrue("the splash opened no main screen", next != null);
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The next start of MainActivity by the activity, skipping its other starts (the permission request); null if none. */
    public static Intent nextMainStarted(Activity activity) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                return next;
            }
        }
        return null;
    }

    private static ShadowActivity.PermissionsRequest answered;
    private static Object application;

    /** A test's first start is a new process: the registry forgets the shared instances of an earlier test. */
    @SuppressWarnings("unchecked")
    private static void newProcess() {
        if (application == RuntimeEnvironment.getApplication()) return;
        application = RuntimeEnvironment.getApplication();
        try {
            Field components = ComponentRegistry.class.getDeclaredField("components");
            components.setAccessible(true);
            for (ComponentRegistry.ComponentGroup group : ((Map<Class<?>, ComponentRegistry.ComponentGroup>) components.get(ServiceRegistry.getInstance())).values()) {
                Arrays.fill(group.instances, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers a pending runtime permission request with "granted", as the user's tap would. */
    public static void grantAsked(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked == null || asked == answered) return;
        answered = asked;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    /** Lets the main looper run for the given time, and background work a moment. */
    public static void idle(long millis) {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Stands in for the media store (authority "media"): one files table that mediaScan fills. */
    public static class MediaStoreFake extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _size INTEGER,"
                    + " date_added INTEGER, date_modified INTEGER, mime_type TEXT, media_type INTEGER)");
            return true;
        }

        /** content://media/external/{images,audio,video}/media see their media_type; external/file sees all */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            int type = Arrays.asList("file", "images", "audio", "video").indexOf(uri.getPathSegments().get(1));
            String where = type > 0 ? "media_type = " + type : "1";
            return db.query("files", projection, selection == null ? where : where + " AND (" + selection + ")",
                    args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("files", null, values);
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** Registers the media store stand-in and indexes every file and folder under dir, as the media scanner would. */
    public static void mediaScan(File dir) {
        index(Robolectric.setupContentProvider(MediaStoreFake.class, "media"), dir);
    }

    private static void index(ContentProvider media, File dir) {
        for (File f : dir.listFiles()) {
            String name = f.getName();
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            ContentValues row = new ContentValues();
            row.put("_data", f.getAbsolutePath());
            row.put("title", name);
            row.put("_size", f.length());
            row.put("date_added", System.currentTimeMillis() / 1000);
            row.put("date_modified", f.lastModified() / 1000);
            row.put("media_type", f.isDirectory() ? 0 : 1 + Arrays.asList("jpg", "mp3", "mp4").indexOf(ext));
            media.insert(Uri.parse("content://media/external/file"), row);
            if (f.isDirectory()) index(media, f);
        }
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(visibleTexts(group.getChildAt(i)));
        }
        return texts;
    }

    public static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 720, height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

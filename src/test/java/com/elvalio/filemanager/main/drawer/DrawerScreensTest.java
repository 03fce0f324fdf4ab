package com.elvalio.filemanager.main.drawer;

import static com.elvalio.filemanager.AppStart.idle;
import static com.elvalio.filemanager.AppStart.startApp;
import static com.elvalio.filemanager.AppStart.visibleTexts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.filemanager.main.MainActivity;
import com.mobile.app.file.manager.explorer.R;

import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The drawer's four items, each from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appManagerListsInstalledAppsWithSizesAndDropsUninstalled() throws Exception {
        install("com.example.notes", "Notes", 6000, 0);
        install("com.example.maps", "Maps", 2500, 0);
        MainActivity main = startApp();
        ActivityController<AppManagerActivity> screen = open(main, R.id.tv_app_manager, AppManagerActivity.class);
        View root = screen.get().getWindow().getDecorView();
        waitFor(() -> visibleTexts(root).contains(Formatter.formatFileSize(app, 2500)));
        List<String> texts = visibleTexts(root);
        assertTrue(texts.toString(), texts.contains("Notes") && texts.contains("Maps"));
        assertTrue(texts.toString(), texts.contains(Formatter.formatFileSize(app, 6000)));
        assertTrue(texts.toString(), texts.contains(Formatter.formatFileSize(app, 2500)));
        assertBanner(screen.get());

        ListView list = screen.get().findViewById(R.id.lv_apps);
        int maps = texts.indexOf("Maps") < texts.indexOf("Notes") ? 0 : 1;
        list.getAdapter().getView(maps, null, list).findViewById(R.id.tv_app_uninstall).performClick();
        Intent delete = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.maps", delete.getDataString());

        shadowOf(app.getPackageManager()).deletePackage("com.example.maps");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.maps")));
        waitFor(() -> !visibleTexts(root).contains("Maps"));
        texts = visibleTexts(root);
        assertFalse(texts.toString(), texts.contains("Maps"));
        assertTrue(texts.toString(), texts.contains("Notes"));
        screen.pause().stop().destroy();
    }

    @Test
    public void transferServesStorageWhileShownOnly() throws Exception {
        MainActivity main = startApp();
        byte[] bytes = new byte[20000];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31);
        Files.write(new File(Environment.getExternalStorageDirectory(), "photo 1.jpg").toPath(), bytes);
        ActivityController<FileTransportActivity> screen = open(main, R.id.tv_transfer_to_pc, FileTransportActivity.class);
        String address = ((TextView) screen.get().findViewById(R.id.tv_transfer_address)).getText().toString();
        assertTrue(address, address.matches("http://[0-9.]+:\\d+/"));
        String local = "http://127.0.0.1:" + Uri.parse(address).getPort();
        String listing = new String(fetch(local + "/"), StandardCharsets.UTF_8);
        assertTrue(listing, listing.contains(">photo 1.jpg<") && listing.contains("href=\"/photo%201.jpg\""));
        assertArrayEquals(bytes, fetch(local + "/photo%201.jpg"));

        screen.pause().stop().destroy();
        try {
            fetch(local + "/");
            fail("the server still answers after the screen was left");
        } catch (ConnectException expected) {
        }
    }

    @Test
    public void aboutShowsManifestVersion() {
        MainActivity main = startApp();
        ActivityController<AboutActivity> screen = open(main, R.id.tv_about, AboutActivity.class);
        List<String> texts = visibleTexts(screen.get().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.app_version) + " 1.0"));
    }

    @Test
    public void privacyOpensPolicyInBrowser() {
        MainActivity main = startApp();
        tapDrawer(main, R.id.tv_privacy);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://privacy.example/policy", started.getDataString());
    }

    /** Rules: system apps and the app itself are left out; an app whose icon is no bitmap is listed; a newly added app comes first, named and sized. */
    @Test
    public void appManagerRules() throws Exception {
        install("com.example.notes", "Notes", 6000, 0);
        install("com.example.system", "SystemThing", 100, ApplicationInfo.FLAG_SYSTEM);
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), icon());
        install("com.example.clock", "Clock", 3000, 0);
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.clock", new InsetDrawable(icon(), 4));
        MainActivity main = startApp();
        ActivityController<AppManagerActivity> screen = open(main, R.id.tv_app_manager, AppManagerActivity.class);
        View root = screen.get().getWindow().getDecorView();
        waitFor(() -> visibleTexts(root).contains(Formatter.formatFileSize(app, 6000)));
        List<String> texts = visibleTexts(root);
        for (String hidden : new String[] {"SystemThing", app.getString(R.string.app_name)}) {
            assertFalse(hidden + " listed: " + texts, texts.contains(hidden));
        }
        assertTrue(texts.toString(), texts.contains("Clock"));
        install("com.example.camera", "Camera", 4000, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.camera")));
        waitFor(() -> visibleTexts(root).contains("Camera"));
        texts = visibleTexts(root);
        assertTrue(texts.toString(), texts.indexOf("Camera") >= 0 && texts.indexOf("Camera") < texts.indexOf("Notes"));
        assertTrue(texts.toString(), texts.contains(Formatter.formatFileSize(app, 4000)));
        screen.pause().stop().destroy();
    }

    /** Installs a package whose apk holds size bytes and whose data folder is empty. */
    private void install(String pkg, String label, int size, int flags) throws Exception {
        File dir = Files.createTempDirectory(pkg).toFile();
        File apk = new File(dir, "base.apk");
        Files.write(apk.toPath(), new byte[size]);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.dataDir = new File(dir, "data").getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, icon());
    }

    private BitmapDrawable icon() {
        return new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
    }

    /** Opens the drawer through the title bar's menu button and taps the item. */
    private void tapDrawer(MainActivity main, int item) {
        ((ViewGroup) main.findViewById(R.id.tool_bar)).getChildAt(0).performClick();
        View entry = main.findViewById(item);
        assertTrue("drawer item not shown", entry.isShown());
        entry.performClick();
        idle(100);
    }

    private <T extends Activity> ActivityController<T> open(MainActivity main, int item, Class<T> type) {
        tapDrawer(main, item);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /** The banner slot holds the stand-in ad. */
    private void assertBanner(Activity screen) {
        View slot = screen.findViewById(R.id.fl_banner);
        waitFor(() -> visibleTexts(slot).contains("Ad"));
        List<String> banner = visibleTexts(slot);
        assertTrue("banner: " + banner, banner.contains("Ad"));
    }

    /** Lets the app run until the condition holds, at most 20 s. */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) idle(100);
    }

    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }
}

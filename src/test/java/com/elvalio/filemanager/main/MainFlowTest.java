package com.elvalio.filemanager.main;

import static com.elvalio.filemanager.AppStart.idle;
import static com.elvalio.filemanager.AppStart.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvalio.filemanager.AppStart;
import com.elvalio.filemanager.XApplication;
import com.elvalio.filemanager.dialog.CommonRateDialog;
import com.mobile.app.file.manager.explorer.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Splash, main screen back and exit, rate dialog, tabs, and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {

    private static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void splashAsksUntilGrantedThenOpensMainOnce() {
        mount();
        rationale(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answer(splash, PackageManager.PERMISSION_DENIED);
        String rationale = dialogText();
        assertTrue(rationale, rationale.contains(app.getString(R.string.permission_ask) + "\n" + app.getString(R.string.permission_name_storage)));
        click(ShadowDialog.getLatestDialog(), app.getString(R.string.ok));
        assertEquals(0, mainsStarted(splash));

        rationale(false); // "don't ask again": the settings dialog
        answer(splash, PackageManager.PERMISSION_DENIED);
        String setting = dialogText();
        assertTrue(setting, setting.contains(app.getString(R.string.permission_name_storage) + "\n"));
        click(ShadowDialog.getLatestDialog(), app.getString(R.string.setting));
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(1000, settings.requestCode);

        shadowOf(app).grantPermissions(STORAGE); // granted in the settings, back to the splash
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        for (int i = 0; i < 60; i++) idle(100);
        assertEquals("main screens opened after the grant", 1, mainsStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backingOutOfTheSplashBeforeItsDelayOpensNoMain() throws Exception {
        mount();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppStart.grantAsked(splash.get());
        Thread.sleep(1000); // the ad configuration loads meanwhile; on the splash's clock its delay has not passed
        idle(100);
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        for (int i = 0; i < 30; i++) idle(100);
        assertEquals(0, mainsStarted(splash.get()));
    }

    @Test
    public void backClosesDrawerThenExitsOnSecondBack() throws Exception {
        File cached = new File(app.getCacheDir(), "junk.tmp");
        Files.write(cached.toPath(), new byte[10]);
        MainActivity main = startApp();
        dismissRate();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        main.onBackPressed();
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(1, new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        main.onBackPressed();
        assertEquals(app.getString(R.string.main_exit), ShadowToast.getTextOfLatestToast());
        assertFalse("exits on a single back", main.isFinishing());
        Thread.sleep(2300);
        main.onBackPressed();
        assertFalse("exits on a back after two seconds", main.isFinishing());
        main.onBackPressed();
        assertTrue("no exit on the second back", main.isFinishing());
        assertFalse("cache not cleared", cached.exists());
        assertNull("notification 1 not cancelled", shadowOf(notifications).getNotification(1));
    }

    @Test
    public void rateDialogFollowsItsPreferencesAndOpensTheStore() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        MainActivity main = startApp();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof CommonRateDialog && rate.isShowing());
        assertTrue(prefs.getBoolean("has_alert_rate_window", false));
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        assertEquals(today, prefs.getInt("alert_time", -1));
        ViewGroup stars = rate.findViewById(R.id.ll_star);
        stars.getChildAt(4).performClick();
        idle(1000);
        rate.findViewById(R.id.tv_rate).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        assertFalse(rate.isShowing());
        assertTrue(prefs.getBoolean("has_rate", false));

        assertEquals(rate, shownRateOnNewMain()); // rated: no more
        prefs.edit().putBoolean("has_rate", false).commit();
        assertEquals(rate, shownRateOnNewMain()); // shown today already
        prefs.edit().putInt("alert_time", today == 1 ? 2 : today - 1).commit();
        Dialog again = shownRateOnNewMain();
        assertTrue(again != rate && again.isShowing());
        ((ViewGroup) again.findViewById(R.id.ll_star)).getChildAt(2).performClick();
        again.findViewById(R.id.tv_rate).performClick();
        assertEquals(app.getString(R.string.rate_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsSwitchThePagerAndTheSortIconFollowsTheStorageTab() {
        MainActivity main = startApp();
        dismissRate();
        ViewPager pager = main.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        idle(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_sort).getVisibility());
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0).performClick();
        idle(100);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.iv_sort).getVisibility());
    }

    /** Starts the backend stand-in before the app, as a device pointed at it would find it. */
    public static class BackendApp extends XApplication {
        @Override
        public void onCreate() {
            if (System.getProperty("backend.log") == null) {
                try {
                    System.setProperty("backend.log", Files.createTempDirectory("backend").resolve("backend.log").toString());
                    System.setProperty("backend.country", "NZ");
                    backend.BackendServer.main(new String[]{"18080"});
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            super.onCreate();
        }
    }

    @Test
    @Config(application = BackendApp.class)
    public void registryCountryAndEventsReachTheBackend() throws Exception {
        mount();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppStart.grantAsked(splash);
        Intent next = null;
        for (int i = 0; i < 60 && next == null; i++) {
            idle(100);
            next = AppStart.nextMainStarted(splash);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        opened.add(main);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(0);
        Path log = Paths.get(System.getProperty("backend.log"));
        String logged = "";
        for (int i = 0; i < 50 && !logged.contains("\"category\":\"browse\""); i++) {
            idle(100);
            logged = Files.exists(log) ? new String(Files.readAllBytes(log)) : "";
        }
        System.out.println(logged);
        assertEquals("NZ", PreferenceManager.getDefaultSharedPreferences(app).getString("country_code", null));
        assertTrue(logged.contains("/api/v3/country/filemanager_android"));
        assertTrue(logged, logged.contains("\"category\":\"screen\",\"action\":\"splash\""));
        assertTrue(logged, logged.contains("\"category\":\"rate\",\"action\":\"show\""));
        assertTrue(logged, logged.contains("\"category\":\"browse\",\"action\":\"duration\""));
    }

    private static void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 16384, 4096, 4096);
    }

    private final List<Activity> opened = new ArrayList<>();

    /** Destroys this test's screens, as leaving them would (their ad listeners leave the shared ad cache). */
    @After
    public void destroyScreens() {
        for (int i = 0; i < 10; i++) idle(100); // background work of this run ends here, not in the next test
        for (Activity activity : opened) if (!activity.isDestroyed()) new Instrumentation().callActivityOnDestroy(activity);
    }

    private MainActivity startApp() {
        MainActivity main = AppStart.startApp();
        opened.add(main);
        return main;
    }

    private static int mainsStarted(Activity activity) {
        int count = 0;
        while (AppStart.nextMainStarted(activity) != null) {
            count++;
        }
        return count;
    }

    private Dialog shownRateOnNewMain() {
        opened.add(Robolectric.buildActivity(MainActivity.class).setup().get());
        idle(100);
        return ShadowDialog.getLatestDialog();
    }

    private void dismissRate() {
        ShadowDialog.getLatestDialog().dismiss();
        idle(100);
    }

    private void rationale(boolean show) {
        for (String p : STORAGE) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, show);
    }

    private static void answer(Activity activity, int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(Intent.class, answer));
        idle(100);
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        return String.join("|", visibleTexts(dialog.getWindow().getDecorView()));
    }

    private static void click(Dialog dialog, String text) {
        clickText(dialog.getWindow().getDecorView(), text);
    }

    private static void clickText(View view, String text) {
        View found = find(view, text);
        assertNotNull("nothing shows " + text, found);
        found.performClick();
        idle(200);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View v = view;
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

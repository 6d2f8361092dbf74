/*
 * Base class for Robolectric tests. Before each test it marks the update and purchase checks as
 * done and clears listener access. After each test it closes the DatabaseHelper singleton and
 * nulls it through reflection, so the next test opens a new database. Helpers install fake
 * packages, build StatusBarNotification objects, publish an update version file and drive the main
 * looper. waitFor polls a condition while idling the looper, so results that background threads
 * post back get delivered.
 */
package com.mirotra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import com.mirotra.dal.DatabaseHelper;
import com.mirotra.model.mode.StatsPrefs;
import com.mirotra.model.service.NotificationInterceptor;
import com.mirotra.model.update.UpdatePrefs;
import com.mirotra.view.purchase.PurchasePrefs;

import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * What the system would hold for the app under test: installed apps, listener access, posted
 * notifications. The database helper is a process-wide singleton, so each test gets a fresh one.
 */
public abstract class Fixtures {
    /**
     * The Robolectric application, replaced before every test.
     */
    protected Application app;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        // No update check or service check is due unless a test asks for one.
        new UpdatePrefs(app).markChecked();
        new PurchasePrefs(app).recordCheck();
        // Set, not left unset: the support library keeps the last value it read.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
    }

    @After
    public void closeDatabase() throws Exception {
        // The singleton is reached through the private static field named instance; renaming that
        // field breaks every test with NoSuchFieldException.
        Field field = DatabaseHelper.class.getDeclaredField("instance");
        field.setAccessible(true);
        DatabaseHelper helper = (DatabaseHelper) field.get(null);
        if (helper != null) {
            helper.close();
        }
        // Clearing the field means later tests cannot reach this closed helper, and the next
        // getInstance has to build a new one.
        field.set(null, null);
    }

    protected void grantListenerAccess() {
        // The setting holds package/class of each enabled listener. This value names
        // NotificationInterceptor alone and overwrites any other entry.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationInterceptor.class.getName());
    }

    /**
     * A run was recorded before, so the welcome screen is not shown again.
     */
    protected void notFirstRun() {
        // Both calls are needed: updateLastRun records a run, and only the following getLastRun
        // ends the first run, as PrefsTest checks.
        StatsPrefs stats = new StatsPrefs(app);
        stats.updateLastRun();
        stats.getLastRun();
    }

    /**
     * An installed app with a launcher activity.
     */
    protected void installApp(String packageName, String label) {
        // Registers the package with the shadow package manager. It then adds a Main activity with
        // a MAIN/LAUNCHER filter, so launcher queries list it under the given label.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /**
     * Builds a notification with title and text extras, setting the ongoing flag when asked. Tag
     * and group key are null, uid is 1000, initial pid is 0 and the post time is now. The key is
     * built from user, package, id, tag and uid, so two calls with the same package and id give
     * equal keys.
     */
    protected static StatusBarNotification notification(String packageName, int id, String title, String text, boolean ongoing) {
        Notification notification = new Notification();
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        if (ongoing) {
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        }
        return new StatusBarNotification(packageName, packageName, id, null, 1000, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    /**
     * The update server stand-in publishes this version, and an update check is due.
     */
    protected void publishVersion(String url, String text) throws Exception {
        // Writes latest.properties into the directory named by the update.server.dir system
        // property, with version 2 and the given url and text.
        try (FileWriter latest = new FileWriter(System.getProperty("update.server.dir") + "/latest.properties")) {
            latest.write("version=2\nurl=" + url + "\ntext=" + text + "\n");
        }
        // Blocks until something accepts connections on local port 443, failing the test after
        // about 30 seconds.
        waitFor(Fixtures::updateServerListens);
        // A last check date of 0 makes an update check due, undoing the markChecked call in
        // setUpApp.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("version_check_last_date", 0).commit();
    }

    private static boolean updateServerListens() {
        // A successful connect is the only readiness test; try-with-resources closes the socket at
        // once.
        try (Socket socket = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    protected static void idle() {
        // Runs the tasks already due on the paused main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for work done on other threads.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 times at 100 ms each, about 30 seconds in all. The main looper is idled
        // after each sleep, so results posted by background threads arrive before the next check.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        // The condition is checked once more after the loop, so one that came true on the last
        // idle still passes, and a timeout fails with an AssertionError.
        assertTrue(condition.getAsBoolean());
    }
}

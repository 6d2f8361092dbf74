/*
 * Robolectric tests for MainActivity's start-up flow and its dialogs. Each test prepares state
 * through the Fixtures helpers (first-run flag, listener access, installed apps, published
 * update), then launches the activity and calls idle(). Depending on that state, the activity
 * opens the welcome screen, asks for notification access, offers an update, asks for a rating or
 * warns about a conflicting install. Dialogs are read back through Robolectric's shadows, and
 * started intents are popped from the activity's shadow.
 */
package com.mirotra.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.Switch;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.mirotra.Fixtures;
import com.mirotra.model.PageType;
import com.mirotra.model.mode.StatsPrefs;
import com.mirotra.model.service.NotificationInterceptor;
import com.mirotra.model.update.UpdatePrefs;
import com.mirotra.view.welcome.WelcomeActivity;
import com.notic.pro.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Fixtures {
    /**
     * A fresh StatsPrefs is made per test; the asserts show it sees the page type and enabled flag
     * that the activity writes.
     */
    private StatsPrefs stats;

    @Before
    public void setUp() {
        stats = new StatsPrefs(app);
    }

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * ShadowAlertDialog tracks platform android.app dialogs, hence the cast to that class rather
     * than the AppCompat one.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static String messageOf(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void pagesFollowTheBottomNavigationAndSwipes() {
        notFirstRun();
        grantListenerAccess();
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.fragmentContainer);
        // There are three pages, and each page's position equals its PageType value; both
        // directions of the sync below rely on this.
        assertEquals(3, pager.getAdapter().getCount());

        // Selecting a bottom item moves the pager and stores the page type.
        activity.bottomNav.setSelectedItemId(R.id.navigation_history);
        assertEquals(PageType.History.getValue(), pager.getCurrentItem());
        assertEquals(PageType.History, stats.getPageType());

        // Swiping the pager checks the matching bottom item, but the stored type stays History, as
        // the reopened activity shows.
        pager.setCurrentItem(PageType.Block.getValue());
        assertTrue(activity.bottomNav.getMenu().getItem(PageType.Block.getValue()).isChecked());

        ViewPager reopened = launch().findViewById(R.id.fragmentContainer);
        assertEquals(PageType.History.getValue(), reopened.getCurrentItem());
    }

    @Test
    public void filterSwitchStopsAndStartsTheService() {
        notFirstRun();
        grantListenerAccess();
        MainActivity activity = launch();
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        // The switch lives inside the menu item's action view, so the options menu must be created
        // first.
        Switch filter = menu.findItem(R.id.enable_filter).getActionView().findViewById(R.id.switchView);
        assertTrue(filter.isChecked());
        ShadowApplication system = shadowOf(app);

        // Turning the switch off stores the disabled state and stops the NotificationInterceptor
        // service; turning it back on reverses both.
        filter.setChecked(false);
        assertFalse(stats.isEnabled());
        assertEquals(NotificationInterceptor.class.getName(), system.getNextStoppedService().getComponent().getClassName());

        filter.setChecked(true);
        assertTrue(stats.isEnabled());
        assertEquals(NotificationInterceptor.class.getName(), system.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void firstStartOpensTheWelcomeScreenOnce() {
        // notFirstRun is not called here, so the first launch opens WelcomeActivity and records
        // the run; the second launch starts nothing.
        MainActivity first = launch();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        MainActivity second = launch();
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void missingAccessIsAskedForAndMainScreenComesBack() {
        notFirstRun();
        MainActivity activity = launch();
        AlertDialog dialog = latestDialog();
        // Without listener access, the activity shows the access request dialog.
        assertTrue(messageOf(dialog).startsWith(app.getString(R.string.enable_permission_message_1)));

        // Positive starts the listener settings screen and then HintActivity on top of it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The latest start comes first.
        assertEquals(HintActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        HintActivity hint = Robolectric.buildActivity(HintActivity.class).setup().get();
        hint.findViewById(R.id.hintText).performClick();
        assertTrue(hint.isFinishing());

        grantListenerAccess();
        // Once access is granted, one second of main-looper time is enough for the activity to
        // detect it and restart MainActivity with FLAG_ACTIVITY_CLEAR_TASK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void dueUpdateCheckOffersTheServerAnswer() throws Exception {
        notFirstRun();
        grantListenerAccess();
        publishVersion("https://app-updates.example/get", "Version 2 is out!");
        MainActivity activity = launch();
        // The update check finishes asynchronously, so the test polls until the "offer_update"
        // dialog fragment has been added.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("offer_update") != null);
        DialogFragment offer = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("offer_update");
        AlertDialog dialog = (AlertDialog) offer.getDialog();
        assertEquals("Version 2 is out!", messageOf(dialog));

        // Accepting opens the published link with ACTION_VIEW and marks the check as no longer
        // due.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent visit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals("https://app-updates.example/get", visit.getDataString());
        assertFalse(new UpdatePrefs(app).isCheckDue());

        // Cancel waits four days before the next check.
        publishVersion("https://app-updates.example/get", "Version 2 is out!");
        MainActivity later = launch();
        waitFor(() -> later.getSupportFragmentManager().findFragmentByTag("offer_update") != null);
        DialogFragment again = (DialogFragment) later.getSupportFragmentManager().findFragmentByTag("offer_update");
        ((AlertDialog) again.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling writes a check frequency of 4; the default of 1 in the read would show
        // through if nothing had been written.
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(app).getInt("version_check_frequency", 1));

        // An in-app answer is stored instead of offered.
        publishVersion("inapp:news", "Version 2 is out!");
        // A link starting with "inapp:" has its remainder ("news") saved as the pending update
        // message, and no offer dialog appears.
        MainActivity next = launch();
        waitFor(() -> "news".equals(app.getSharedPreferences("PREFS_PRIVATE", 0).getString("pending_update_message", "")));
        assertNull(next.getSupportFragmentManager().findFragmentByTag("offer_update"));
    }

    @Test
    public void ratePromptOpensTheStoreAndStops() {
        notFirstRun();
        grantListenerAccess();
        // 25 blocked notifications are enough for the rating prompt to appear at launch.
        for (int i = 0; i < 25; i++) {
            stats.incrementBlocked();
        }
        MainActivity activity = launch();
        AlertDialog dialog = latestDialog();
        assertEquals(app.getString(R.string.rate_message), messageOf(dialog));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting opens the app's store page through a market link.
        assertEquals("market://details?id=com.notic.pro", shadowOf(activity).getNextStartedActivity().getDataString());

        launch();
        // The same instance after a relaunch shows that the prompt is not shown a second time.
        assertTrue(latestDialog() == dialog);
    }

    @Test
    public void counterpartInstalledShowsTheConflictNotice() {
        notFirstRun();
        grantListenerAccess();
        // The installed counterpart package together with the imported flag makes the launch show
        // the conflict notice.
        installApp("com.notic", "Filter");
        stats.markImported();
        launch();
        assertEquals(app.getString(R.string.conflict_version_message), messageOf(latestDialog()));
    }
}

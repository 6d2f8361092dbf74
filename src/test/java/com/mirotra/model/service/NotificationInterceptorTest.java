/*
 * Drives NotificationInterceptor as the system would. connect grants listener access, creates the
 * service and calls onListenerConnected; post adds a notification to the shadow's active list
 * before calling onNotificationPosted. Tests then check which notifications stay active, the
 * StatsPrefs counters, history, the pending queue and the prompts posted through
 * NotificationManager. Rules are added before connect, and helpers idle the main looper so work
 * the service posts back has run before the assertions.
 */
package com.mirotra.model.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.mirotra.Fixtures;
import com.mirotra.dal.DatabaseHelper;
import com.mirotra.dal.RuleManager;
import com.mirotra.dal.rule.HistoryEntry;
import com.mirotra.dal.rule.RuleAction;
import com.mirotra.dal.store.history.HistoryDao;
import com.mirotra.model.mode.AppSettings;
import com.mirotra.model.mode.NotificationMode;
import com.mirotra.model.mode.StatsPrefs;
import com.mirotra.view.UrlVisitActivity;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationInterceptorTest extends Fixtures {
    /**
     * Created anew by connect in each test that uses it; null until then.
     */
    private NotificationInterceptor service;
    private RuleManager rules;
    private StatsPrefs stats;

    @Before
    public void setUp() {
        rules = new RuleManager(app);
        stats = new StatsPrefs(app);
    }

    private void connect() throws InterruptedException {
        grantListenerAccess();
        service = Robolectric.buildService(NotificationInterceptor.class).create().get();
        service.onListenerConnected();
        // Lets the task that waited for the connection finish before anything is posted.
        Thread.sleep(100);
        idle();
    }

    private StatusBarNotification post(StatusBarNotification sbn) {
        // The notification is added to the active list first, so a cancel by the service has
        // something to remove, which active() then observes.
        shadowOf(service).addActiveNotification(sbn);
        service.onNotificationPosted(sbn);
        idle();
        return sbn;
    }

    private boolean active(StatusBarNotification sbn) {
        // Compares keys rather than objects; a key identifies a notification by user, package, id,
        // tag and uid.
        for (StatusBarNotification other : service.getActiveNotifications()) {
            if (other.getKey().equals(sbn.getKey())) {
                return true;
            }
        }
        return false;
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Counts posted notifications whose title starts with "No rule for", the title of this app's
     * prompt for unmatched notifications.
     */
    private int prompts() {
        int count = 0;
        for (Notification posted : notifications().getAllNotifications()) {
            if (posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString().startsWith("No rule for")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void blockRuleCancelsCountsAndKeepsHistoryByTheRule() throws Exception {
        // A package rule that saves history, plus a rule with an empty package that blocks any
        // app's title containing "sale" and saves nothing.
        rules.addRule("com.shop", "", "", RuleAction.Block, true, 0);
        rules.addRule("", "sale", "", RuleAction.Block, false, 0);
        Calendar old = Calendar.getInstance();
        old.add(Calendar.DAY_OF_YEAR, -20);
        // A 20-day-old entry, older than the 14-day default for deleting history; afterwards only
        // the new Deal entry is left.
        new HistoryDao(DatabaseHelper.getInstance(app)).insert(new HistoryEntry(-1, "com.shop", "old", "x", old));
        connect();

        StatusBarNotification deal = post(notification("com.shop", 1, "Deal", "now", false));
        StatusBarNotification sale = post(notification("com.news", 2, "Big sale today", "x", false));
        StatusBarNotification weather = post(notification("com.news", 3, "Weather", "x", false));

        assertFalse(active(deal));
        assertFalse(active(sale));
        assertTrue(active(weather));
        // Two blocked out of three seen; Weather matches no rule and stays active.
        assertEquals(2, stats.getBlockedCount());
        assertEquals(3, stats.getTotalCount());
        List<HistoryEntry> shop = rules.listHistoryForPackage("com.shop");
        assertEquals(1, shop.size());
        assertEquals("Deal", shop.get(0).getTitle());
        // The sale rule blocks without saving history, so com.news has none.
        assertEquals(0, rules.listHistoryForPackage("com.news").size());
    }

    @Test
    public void delayedBlockDismissesOnlyOnceTheDelayHasPassed() throws Exception {
        // Delays are in milliseconds: 6000 expires within the wait below, 60000 does not.
        rules.addRule("com.shop", "", "", RuleAction.Block, false, 6000);
        rules.addRule("com.news", "", "", RuleAction.Block, false, 60000);
        connect();

        StatusBarNotification sbn = post(notification("com.shop", 1, "Deal", "now", false));
        StatusBarNotification later = post(notification("com.news", 2, "Weather", "x", false));
        // A delayed block leaves the notification active and uncounted until its delay has passed.
        assertTrue(active(sbn));
        assertEquals(0, stats.getBlockedCount());

        // Expiry is read from the wall clock, which idling the looper does not move.
        Thread.sleep(1000);
        // Runs the tasks scheduled within the next seven seconds, which includes the expiry check
        // for the 6000 ms rule.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(active(sbn));
        assertEquals(1, stats.getBlockedCount());
        // The later one waits for its own time without holding the thread.
        assertTrue(active(later));
    }

    @Test
    public void allowRuleKeepsTheNotificationAndWritesHistory() throws Exception {
        rules.addRule("com.chat", "", "", RuleAction.Allow, true, 0);
        connect();

        StatusBarNotification sbn = post(notification("com.chat", 1, "Hi", "there", false));

        // Allow keeps the notification and counts no block. It stores history because history_save
        // is true, and queues nothing.
        assertTrue(active(sbn));
        assertEquals(0, stats.getBlockedCount());
        assertEquals("there", rules.listHistoryForPackage("com.chat").get(0).getMessage());
        assertTrue(rules.listPendingNotifications().isEmpty());
    }

    @Test
    public void unmatchedNotificationIsQueuedOnceWithOnePrompt() throws Exception {
        installApp("com.chat", "Chat");
        connect();

        // An ongoing notification is not queued under the default ExceptOngoing mode.
        post(notification("com.music", 1, "Playing", "song", true));
        assertEquals(0, rules.listPendingNotifications().size());

        post(notification("com.chat", 2, "Hi", "there", false));
        // Posting the same notification twice leaves one queue entry and one prompt.
        post(notification("com.chat", 2, "Hi", "there", false));
        assertEquals(1, rules.listPendingNotifications().size());
        assertEquals(1, prompts());
        long queueId = rules.listPendingNotifications().get(0).getId();
        // The prompt uses the queue row id as its notification id, and its intent carries that id
        // as queue_id.
        Notification prompt = notifications().getNotification((int) queueId);
        assertEquals("No rule for Chat", prompt.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent opens = shadowOf(prompt.contentIntent).getSavedIntent();
        assertEquals(queueId, opens.getLongExtra("queue_id", -1));

        // The system lists the prompt among the active notifications: no second prompt.
        shadowOf(service).addActiveNotification(notification(app.getPackageName(), (int) queueId, "No rule", "", false));
        // com.mail is queued as a second entry, but no new prompt is posted because one is already
        // active.
        post(notification("com.mail", 3, "Mail", "new", false));
        assertEquals(2, rules.listPendingNotifications().size());
        assertEquals(1, prompts());
    }

    @Test
    public void notificationModeDecidesWhatIsQueued() throws Exception {
        AppSettings settings = new AppSettings(app);
        connect();

        // None queues nothing; All, set next, queues even an ongoing notification.
        settings.setNotificationMode(NotificationMode.None);
        post(notification("com.chat", 1, "Hi", "there", false));
        assertEquals(0, rules.listPendingNotifications().size());

        settings.setNotificationMode(NotificationMode.All);
        post(notification("com.music", 2, "Playing", "song", true));
        assertEquals(1, rules.listPendingNotifications().size());

        // Own notifications are never queued.
        post(notification(app.getPackageName(), 5, "Own", "prompt", false));
        assertEquals(1, rules.listPendingNotifications().size());
    }

    @Test
    public void commandsDismissAndRefresh() throws Exception {
        connect();
        // These two are only added to the active list, never posted, so no rule touches them until
        // the refresh.
        StatusBarNotification first = notification("com.a", 5, "A", "a", false);
        StatusBarNotification second = notification("com.b", 6, "B", "b", false);
        shadowOf(service).addActiveNotification(first);
        shadowOf(service).addActiveNotification(second);

        // The dismiss names package, id and key; idle() lets it reach the service before the
        // check.
        CommandReceiver.sendDismiss(app, "com.a", 5, first.getKey());
        idle();
        assertFalse(active(first));
        assertTrue(active(second));

        // Saving a rule sends a refresh, which applies the rules to the active notifications.
        rules.addRule("com.b", "", "", RuleAction.Block, false, 0);
        // The new com.b rule removes the second notification without any new post.
        idle();
        assertFalse(active(second));
    }

    @Test
    public void dueUpdateCheckPostsTheServerMessage() throws Exception {
        // Publishes the version and makes a check due before the service connects.
        publishVersion("https://app-updates.example/get", "Version 2 is out! Faster filtering.");
        connect();

        // The posted notification starts the check, and waitFor covers the network round trip on
        // another thread.
        post(notification("com.chat", 1, "Hi", "there", false));
        // The update message is expected under notification id 0.
        waitFor(() -> notifications().getNotification(0) != null);

        Notification update = notifications().getNotification(0);
        // With this text, the title is the part up to and including the exclamation mark, and the
        // text is the rest, leading space kept.
        assertEquals("Version 2 is out!", update.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(" Faster filtering.", update.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(update.contentIntent).getSavedIntent();
        // Tapping the message opens UrlVisitActivity with the published url in url_to_visit.
        assertEquals(UrlVisitActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("https://app-updates.example/get", opens.getStringExtra("url_to_visit"));
    }
}

/*
 * Listens to posted notifications and applies user rules to them, matching each through RuleIndex
 * by package, title and text. A match is then dismissed at once or after a delay via SnoozeQueue,
 * or recorded as allowed; with no match, the notification is saved as pending and an alert asks
 * for a rule. Work needs the listener connection, tracked by a flag guarded by lock; until then
 * ListenerWaitTask waits and rescans all active notifications. onCreate must build the stores,
 * rule index and receiver before the first scan. Ongoing notifications are snoozed, and
 * SnoozeStore keeps repeats from counting twice.
 */
package com.mirotra.model.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.notic.pro.R;
import com.mirotra.dal.RuleManager;
import com.mirotra.dal.rule.RuleAction;
import com.mirotra.dal.rule.RuleEntry;
import com.mirotra.model.log.AppLog;
import com.mirotra.model.mode.AppSettings;
import com.mirotra.model.mode.Capabilities;
import com.mirotra.model.mode.NotificationMode;
import com.mirotra.view.apps.AppInfoProvider;
import com.mirotra.view.main.MainActivity;
import com.mirotra.view.main.NotificationChannels;
import com.mirotra.view.main.NotificationPermissionHelper;
import com.mirotra.view.purchase.PurchasePrefs;

import java.util.Calendar;

public class NotificationInterceptor extends NotificationListenerService {

    private RuleManager ruleManager;
    private CommandReceiver commandReceiver;
    /**
     * Gates all handling through isEnabled and counts total and blocked notifications.
     */
    private PurchasePrefs stats;
    private SnoozeStore snoozeStore;
    private RuleIndex ruleIndex;

    // We need onListenerConnected to have been called before we can use
    // NotificationListenerService.getActiveNotifications().
    private final Object lock = new Object();
    private boolean listenerConnected = false;

    /**
     * Holds Block rules that have a delay until they are due; when due, it calls back into
     * cancelById.
     */
    private SnoozeQueue snoozeQueue;
    /**
     * Created in onCreate and swapped for a fresh task in onNotificationPosted whenever a check is
     * due.
     */
    private UpdateNotifyTask updateChecker;
    private AppSettings appSettings;


    // Dismiss the notification via the OS.
    private void dismiss(String sbnPackage, int sbnId, String sbnKey, boolean sbnIsOngoing) {
            // Ongoing notifications are snoozed for 60000 * 60 = 3,600,000 ms. SnoozeStore keeps
            // its records for 62 minutes, so when the same notification comes back after the hour
            // it is still recognised as already seen.
            if (sbnIsOngoing && Capabilities.supportsSnooze()) {
                // Ongoing notifications are snoozed instead of cancelled:
                AppLog.logMessage("Snoozing notification from " + sbnPackage + " key: " + sbnKey);
                snoozeNotification(sbnKey, 60000 * 60); // One hour
            } else
                // Non-persistent notifications can be handled normally:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                cancelNotification(sbnKey);
            else
                // Older APIs cancel by package, tag and id.
                cancelNotification(sbnPackage, sbnKey, sbnId);
    }


    // The notification key on Lollipop and later, its tag before that.
    private String notificationKey(StatusBarNotification sbn) {
        // Whatever this returns is what dismiss receives as sbnKey, so before Lollipop the tag is
        // what reaches cancelNotification(package, tag, id).
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            return sbn.getKey();
        else
            return sbn.getTag();
    }

    /**
     * Callers treat null as nothing to scan: processActiveNotifications stops, while
     * handleNotification and cancelById carry on without the list.
     */
    private StatusBarNotification[] getActiveNotificationsOrNull() {
        // getActiveNotifications() may throw; treat that as no list.
        try {
            return getActiveNotifications();
        } catch (Exception e) {
            AppLog.logException(e);
            return null;
        }

    }


    private void scheduleHandling() {
        // A scan needs the connection; otherwise a background task waits up to about ten seconds
        // and then scans.
        if (isListenerConnected()) {
            processActiveNotifications();
        } else {
            // Wait for the listener to connect first.
            ListenerWaitTask task = new ListenerWaitTask(this);
            task.execute();
        }
    }


    /**
     * Package-private so ListenerWaitTask can call it; rescans every active notification with
     * freshly loaded rules.
     */
    final void processActiveNotifications() {
        AppLog.logEmpty();

        if (!stats.isEnabled()) {
            // Make sure we stop *now*:
            stopSelf();
            return;
        }

        // Rules are reloaded before the connection check, so each scan sees the current rule set
        // from RuleManager.
        ruleIndex.loadRules(ruleManager);

        // Still being unconnected here, for example after onListenerDisconnected, is logged with a
        // stack trace and the scan is dropped.
        if (!isListenerConnected()) {
            AppLog.logStackTrace();
            return;
        }

        StatusBarNotification[] activeSnapshot = getActiveNotificationsOrNull();
        if (activeSnapshot == null)
            return;

        for (StatusBarNotification sbn: activeSnapshot) {
            handleNotification(sbn);
        }
    }


    // Given a notication, find the first matching rule (if any):
    private void handleNotification(StatusBarNotification sbn) {

        AppLog.logMessage("handling notification");

        // Check about box again, in case outside app status has changed:
        if (!stats.isEnabled()) {
            // Make sure we stop *now*:
            stopSelf();
            return;
        }

        boolean sbnIsOngoing = sbn.isOngoing();

        // Ongoing notifications can only be handled where snoozing is supported:
        if (sbnIsOngoing && !Capabilities.supportsSnooze())
            return;


        // A missing title or text reads as the empty string, so matching never sees null; the
        // ticker text stands in only when the text is empty.
        final String msgTitle = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE, "").toString();
        final Notification notification = sbn.getNotification();

        String msgText = notification.extras.getCharSequence(Notification.EXTRA_TEXT, "").toString();
        if (msgText.isEmpty()) {
            // Fall back to the ticker text:
            if (notification.tickerText != null)
                msgText = notification.tickerText.toString();
        }
        // Ongoing notifications that were already seen are only counted once:
        final boolean alreadySeen = sbnIsOngoing && snoozeStore.checkAndRecord(notificationKey(sbn), msgTitle, msgText);
        // Non-ongoing notifications are never looked up in SnoozeStore, so each posting counts
        // toward the total. An ongoing one counts only when its key, title and text were not seen
        // within the last 62 minutes.
        if (!alreadySeen) {
            stats.incrementTotal();
        }


        // Don't apply rules to our own notifications.
        if (isOwnNotification(sbn)) {

            // Id 111 is the foreground notification posted in onCreate. Other notifications from
            // this app, such as the no-rule alerts, are left alone and never matched against
            // rules.
            AppLog.logMessage("Handling notic notification");
            // Only our foreground notification gets dismissed:
            if (sbn.getId() == 111) {
                try {
                    dismiss(
                            sbn.getPackageName(),
                            sbn.getId(),
                            notificationKey(sbn),
                            sbn.isOngoing());
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }
            return;
        }



        String sbnPackage = sbn.getPackageName();

        // The package-specific lookup is tried first; only when it finds nothing is the lookup
        // repeated with an empty package name.
        RuleEntry matchingRule = ruleIndex.findRule(
                sbnPackage,
                msgTitle,
                msgText);

        if (matchingRule == null)
            matchingRule = ruleIndex.findRule(
                    "",
                    msgTitle,
                    msgText);

        if (matchingRule == null) {

            boolean capture = false;

            // None captures nothing, ExceptOngoing captures only non-ongoing notifications, and
            // every other mode captures all of them.
            NotificationMode mode = appSettings.getNotificationMode();

            if (mode != NotificationMode.None) {

                if (!sbnIsOngoing || mode != NotificationMode.ExceptOngoing) {
                    capture = true;
                }
            }

            if (capture) {
                String msgPackage = sbn.getPackageName();
                // An identical package, title and text already pending is neither saved nor
                // alerted again, so a notification posted repeatedly yields one pending entry.
                if (!ruleManager.hasPendingNotification(msgPackage, msgTitle, msgText)) {
                    long queue_id;
                    // Stores the OS key on Lollipop and later and the tag before that, matching
                    // notificationKey.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                        queue_id = ruleManager.savePendingNotification(msgPackage, msgTitle, msgText, sbn.getId(), sbn.getKey());
                    else
                        queue_id = ruleManager.savePendingNotification(msgPackage, msgTitle, msgText, sbn.getId(), sbn.getTag());

                    // only put alert if I already haven't put a notification yet.
                    boolean already_notified = false;
                    String ourPkg = getPackageName();
                    // Any active notification from this app other than the foreground one (id 111)
                    // means an alert is already showing, so one alert stands for all pending
                    // entries.
                    StatusBarNotification[] otherSnapshot = getActiveNotificationsOrNull();
                    if (otherSnapshot != null) {
                        for (StatusBarNotification other : otherSnapshot) {

                            if (other.getPackageName().equals(ourPkg)) {
                                if (other.getId() != 111) {
                                    already_notified = true;
                                    break;
                                }

                            }

                        }
                    }
                    if (!already_notified) {
                        Context ctx = getApplicationContext();
                        NotificationChannels.createChannel(ctx);

                        Intent intent = new Intent(ctx, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // MainActivity receives the pending entry's id so it can open that entry.
                        intent.putExtra("queue_id", queue_id);
                        // The queue id doubles as the notification id and, offset by 1001, as the
                        // request code, so each alert gets its own PendingIntent; queue id 5 gives
                        // notification 5 and request code 1006.
                        int reqcode;
                        reqcode = (int)queue_id;
                        int offsetreq = reqcode+1001;
                        PendingIntent pendingIntent = PendingIntent.getActivity(ctx,
                                offsetreq,
                                intent, PendingIntent.FLAG_UPDATE_CURRENT);


                        final NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "com_mirotra_id");
                        builder.setSmallIcon(ctx.getResources().getIdentifier("ic_launcher", "drawable", ctx.getPackageName()));

                        AppInfoProvider appInfoProvider = new AppInfoProvider(ctx);
                        builder.setContentTitle(ctx.getString(R.string.no_rule_for, appInfoProvider.getAppLabel(appInfoProvider.findApplicationInfo(msgPackage), msgPackage)));


                        builder.setContentText(
                            ctx.getString(R.string.create_rule_request));

                        builder.setContentIntent(pendingIntent);
                        // Auto-cancel removes the alert when it is tapped, which lets the next
                        // unmatched notification raise a new one through the check above.
                        builder.setAutoCancel(true);
                        Notification notify = builder.build();
                        final NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null)
                            notificationManager.notify(reqcode, notify);
                    }
                }
            }

            return;
        }

        // A Block rule with a delay queues the dismissal in SnoozeQueue, which calls cancelById
        // when it is due and counts it as blocked there. A delay of 0, or an ongoing notification
        // already seen, is dismissed right away.
        if (matchingRule.getAction()== RuleAction.Block) {

            // If the rule has a delay, wait until the time expires before dismissing the notification.
            if (matchingRule.getDelay()!=0 && !alreadySeen)  {
                snoozeQueue.enqueue(
                        sbn.getPackageName(),
                        sbn.getId(),
                        notificationKey(sbn),
                        matchingRule.getDelay());
            } else {
                try {
                    dismiss(sbn.getPackageName(), sbn.getId(), notificationKey(sbn), sbnIsOngoing);
                    if (!alreadySeen)
                        stats.incrementBlocked();
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }

            // For Block, history is written once per new notification, but Allow writes it on
            // every handling, including repeats of ongoing ones.
            if (!alreadySeen)
                ruleManager.updateRuleHistory(matchingRule, sbn.getPackageName(), msgTitle, msgText, Calendar.getInstance());

        } else if (matchingRule.getAction()== RuleAction.Allow) {
            ruleManager.updateRuleHistory(matchingRule, sbn.getPackageName(), msgTitle, msgText, Calendar.getInstance());
        }
    }


    /**
     * Read from the main thread and from ListenerWaitTask's background thread, so access goes
     * through lock.
     */
    final boolean isListenerConnected() {
        synchronized(lock) {
            return listenerConnected;
        }
    }



    // Is the given notification from our own app (or one of its known package ids)?
    private boolean isOwnNotification(StatusBarNotification sbn) {
        String msgPackage = sbn.getPackageName();
        if (msgPackage.equals(getPackageName()))
            return true;

        // Quick exit for packages outside that prefix; inside it, only the two exact names below
        // count, so a longer name sharing the prefix is not treated as own.
        if (!msgPackage.startsWith("com.notic"))
            return false;

        if (msgPackage.equals("com.notic") || msgPackage.equals("com.notic.pro"))
            return true;

        return false;
    }



    // Start the service if notification listener access is granted.
    public static void start(Context context) {

        // Nothing starts without notification listener access.
        if (!NotificationPermissionHelper.isNotificationListenerEnabled(context))
            return;

        // The refresh broadcast sent afterwards reaches only an instance whose receiver is already
        // registered; a newly created instance scans from onCreate instead.
        final Intent intent = new Intent(context, NotificationInterceptor.class);
        if (Capabilities.supportsForeground())
            context.startForegroundService(intent);
        else
            context.startService(intent);

        // Ask it to fetch any new list:
        CommandReceiver.sendRefresh(context);

    }


    // Stop a running instance of the service, if it exists:
    public static void stop(Context context) {
        context.stopService(new Intent(context, NotificationInterceptor.class));
    }


    /**
     * Called by CommandReceiver and by SnoozedNotification when a delayed block is due. The active
     * list is searched by id alone, across all packages. With no match, or without snooze support,
     * the notification is treated as not ongoing and cancelled. Every dismissal that does not
     * throw counts as blocked.
     */
    public void cancelById(String pkg, int id, String key) {

        // Is this an ongoing notification?
        boolean isOngoing = false;

        // Only relevant where snoozing is supported
        if (Capabilities.supportsSnooze()) {
            StatusBarNotification[] otherSnapshot = getActiveNotificationsOrNull();
            StatusBarNotification sbn = null;
            if (otherSnapshot != null) {
                for (StatusBarNotification other : otherSnapshot) {
                    if (other.getId() == id) {
                        sbn = other;
                        break;
                    }
                }
            }

            if (sbn != null)
                isOngoing = sbn.isOngoing();
        }

        try {
            dismiss(pkg, id, key, isOngoing);
            stats.incrementBlocked();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Entry point for the refresh command; scans now, or after the listener connects.
     */
    public void refresh() {
        AppLog.logEmpty();

        scheduleHandling();
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // onListenerConnected arrived with Lollipop, so older versions start out connected.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            listenerConnected = true;
        }

        Context ctx = getApplicationContext();
        stats = new PurchasePrefs(ctx);

        // The foreground notification is posted only when the app is enabled and has listener
        // access; handleNotification later dismisses it by its id 111.
        if (Capabilities.supportsForeground() && stats.isEnabled() && NotificationPermissionHelper.isNotificationListenerEnabled(this))
        {
            NotificationChannels.createChannel(this);

            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this,
                    0 /* Request code */,
                    intent, 0);

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com_mirotra_id");
            builder.setSmallIcon(getResources().getIdentifier("ic_launcher", "drawable", getPackageName()));

            builder.setContentTitle(getString(R.string.foreground_notification_title));

            builder.setContentText(
                    getString(R.string.foreground_notification_text));

            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            Notification notify = builder.build();
            startForeground(
                    111, /* represents us */
                    notify);
        }

        // These objects must exist before scheduleHandling below, which may scan at once and uses
        // ruleManager, ruleIndex, snoozeStore, snoozeQueue and appSettings.
        updateChecker = new UpdateNotifyTask(this);
        appSettings = new AppSettings(getApplicationContext());
        ruleManager = new RuleManager(getApplicationContext());
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CommandReceiver.NOTIFICATION_LISTENER_SERVICE_ACTION);
        commandReceiver = new CommandReceiver(this);
        // On API 33 and later the receiver is registered as not exported, so only this app's
        // broadcasts reach it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
            this.registerReceiver(commandReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            this.registerReceiver(commandReceiver, intentFilter);

        snoozeStore = new SnoozeStore(this);

        ruleIndex = new RuleIndex(ruleManager);

        snoozeQueue = new SnoozeQueue(this);

        scheduleHandling();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(commandReceiver);
        // Saves the seen-ongoing records so a new instance loads them; records older than 62
        // minutes are dropped on load.
        snoozeStore.persist();

        if (Capabilities.supportsForeground()) {
            // Passing true removes the foreground notification as well.
            stopForeground(true);
        }
    }


    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        synchronized(lock) {
            listenerConnected = true;
        }

        AppLog.logEmpty();
        // Notifications posted before the connection are picked up by this full scan.
        scheduleHandling();
    }


    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();

        synchronized(lock) {
            listenerConnected = false;
        }
    }


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        // Notifications from this app never trigger the update check.
        if (updateChecker.isReady() && !isOwnNotification(sbn)) {
            // A task runs once, so a fresh one waits for the next due check.
            UpdateNotifyTask task = updateChecker;
            updateChecker = new UpdateNotifyTask(this);
            task.execute();
        }

        // Before the connection, only a full scan after waiting is possible, and it includes this
        // notification if it is still active.
        if (isListenerConnected()) {
            handleNotification(sbn);
        } else {
            // Wait for the listener to connect first.
            ListenerWaitTask task = new ListenerWaitTask(this);
            task.execute();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

}

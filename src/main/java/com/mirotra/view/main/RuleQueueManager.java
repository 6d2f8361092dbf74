/*
 * Works the queue of pending notifications kept by RuleManager. Intents carrying a queue id, or
 * showNextQueued, open AddRuleFromQueueDialog for one entry. The rule methods write through
 * RuleManager and then drop each queued entry of the same package that the rule matches,
 * cancelling the posted notification whose id is the queue id cast to int. Entries for uninstalled
 * apps are deleted when met.
 */
package com.mirotra.view.main;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.mirotra.dal.RuleManager;
import com.mirotra.dal.rule.PendingNotification;
import com.mirotra.dal.rule.RuleAction;
import com.mirotra.dal.rule.RuleEntry;
import com.mirotra.model.log.AppLog;
import com.mirotra.model.service.CommandReceiver;
import com.mirotra.view.apps.AppInfoProvider;
import com.mirotra.view.rules2.AddRuleFromQueueDialog;
import com.mirotra.view.rules2.RulesOperator;
import com.mirotra.view.rules2.RulesProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RuleQueueManager implements RulesOperator, RulesProvider {

    private final Context context;

    private final RuleManager ruleRepository;

    public RuleQueueManager(Context context, RuleManager manager) {
        this.context = context;
        this.ruleRepository = manager;

        if (ruleRepository == null)
            throw new RuntimeException("PolicyManager can't be null");
    }

    /**
     * Removes the same package's pending notifications that the rule matches from the queue, with
     * their posted notifications. A null rule does nothing.
     */
    private void cancelMatching(RuleEntry newOrEditedRule) {
        AppLog.logEmpty();
        if (newOrEditedRule == null)
            return;

        // Dismiss all queued notifications for new rule
        String packageName = newOrEditedRule.getPackage();
        // Only this package's pending entries are checked, so a rule for one app never clears
        // another app's queue.
        List<PendingNotification> notifications = this.ruleRepository
                .listPendingForPackage(packageName);
        for (PendingNotification notif : notifications) {
            boolean matchesRule = newOrEditedRule.matches(notif.getTitle(), notif.getMessage());
            if (matchesRule) {
                removeFromQueue(notif.getId());
            }
        }
    }

    /**
     * Returns the stored list itself when it is empty. Otherwise it returns a new list of the
     * entries whose app is still installed, in queue order, and deletes the others from the store,
     * so calling it changes the queue.
     */
    private List processQueue(Context context) {
        List queue = this.ruleRepository.listPendingNotifications();
        if (queue.size() == 0)
            return queue;

        List<PendingNotification> filtered = new ArrayList<>();
        String idList = buildIdList(queue);
        AppLog.logMessage(new StringBuilder("Processing notifications queue - ").append(queue.size()).append("\nIds: ").append(idList).toString());

        // Filter out uninstalled queued notifications
        AppInfoProvider helper = new AppInfoProvider(context);
        Iterator iterator = queue.iterator();
        while (iterator.hasNext()) {
            PendingNotification queued = (PendingNotification) iterator.next();
            boolean installed = helper.isPackageInstalled(queued.getPackage());
            if (installed) {
                filtered.add(queued);
            } else {
                // Otherwise remove from queue
                removeFromQueue(queued.getId());
            }
        }

        return filtered;
    }

    /**
     * A null entry shows nothing. The tag is the one MainActivityBase.handleIntent looks up to
     * avoid a second dialog, and an IllegalStateException from show is printed and the dialog
     * skipped.
     */
    private void showQueueDialog(PendingNotification rule, AppCompatActivity activity) {
        synchronized (this) {
            if (rule != null) {
                DialogFragment fragment = AddRuleFromQueueDialog.create(rule);
                try {
                    fragment.show(activity.getSupportFragmentManager(),
                            AddRuleFromQueueDialog.class.getSimpleName());
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String buildIdList(List queue) {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = queue.iterator();
        while (iterator.hasNext()) {
            PendingNotification queued = (PendingNotification) iterator.next();
            builder.append(queued.getId()).append(", ");
        }
        return builder.toString();
    }

    /**
     * Reads the "queue_id" long extra, with -1 meaning absent, which is also what a null intent
     * gives. Returns false for no id, an id no longer stored, or an uninstalled app, and in that
     * last case also deletes the entry. Returns true once the dialog has been asked to show.
     */
    boolean handleQueueIntent(Intent intent, AppCompatActivity activity) {
        long queueId = intent == null ? -1L : intent.getLongExtra("queue_id", -1L);
        if (queueId == -1) {
            return false;
        }
        PendingNotification notification = this.ruleRepository.getPendingNotification(queueId);
        if (notification == null) {
            return false;
        }
        boolean appNullOrUninstalled = !new AppInfoProvider(this.context).isPackageInstalled(notification.getPackage());
        if (appNullOrUninstalled) {
            removeFromQueue(queueId);
            return false;
        }
        showQueueDialog(notification, activity);
        return true;
    }

    /**
     * Pruning and picking the first remaining entry happen under one lock, so another synchronized
     * caller can't change the queue between them.
     */
    public void showNextQueued(AppCompatActivity activity) {
        synchronized (this) {
            List queue = processQueue(this.context);
            boolean queueEmpty = queue.size() == 0;

            if (!queueEmpty) {
                PendingNotification rule = (PendingNotification) queue.get(0);
                showQueueDialog(rule, activity);
            }
        }
    }

    @Override
    public void addFromQueue(long queueId, String pkg, String title, String message, RuleAction action, boolean historySave, long blockTimeout) {
        AppLog.logStackTrace();

        // Fetched before cancelMatching below, which may delete this very entry, so its fields
        // stay available for the dismissal and history steps.
        final PendingNotification pendingRule = this.ruleRepository.getPendingNotification(queueId);
        RuleEntry rule = null;
        // Reuse an existing rule for this package and action that already matches the title and message

        List<RuleEntry> rules = this.ruleRepository.listRulesByPackageAndAction(pkg, action);
        Iterator<RuleEntry> iterator = rules.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            RuleEntry current = iterator.next();
            boolean matches = current.matchesTitleMessage(title, message);
            if (matches) {
                rule = current;
                break;
            }
        }
        // When no existing rule matches, a new one is added and read back by id, so cancelMatching
        // and updateRuleHistory get the stored entry.
        if (rule == null) {
            long ruleId = this.ruleRepository.addRule(pkg, title, message, action, historySave, blockTimeout);
            rule = this.ruleRepository.getRuleById(ruleId);
        } else {
            // A reused rule is rewritten only when its history flag differs, and in that case it
            // also takes the new blockTimeout; a differing timeout alone changes nothing.
            boolean historyChanged = rule.isHistorySave() != historySave;
            if (historyChanged) {
                this.ruleRepository.updateRule(rule, rule.getTitle(), rule.getMessage(), rule.getAction(), historySave, blockTimeout);
                rule = this.ruleRepository.getRuleById(rule.getId());
            }
        }
        cancelMatching(rule);

        // With no queued entry for queueId, the rule is still saved and matching entries cleared,
        // but no notification is cancelled or recorded.
        if (pendingRule == null)
            return;

        final long id = pendingRule.getId();
        // The cast keeps the low 32 bits, the same as in removeFromQueue, so queue id 42 cancels
        // notification 42.
        int notificationId = (int) id;
        NotificationManager manager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null)
            manager.cancel(notificationId);

        // Block also asks CommandReceiver to dismiss the original notification by package, OS id
        // and key, then records it in the rule's history; Allow only records it, and any other
        // action records nothing.
        if (action == RuleAction.Block) {
            CommandReceiver.sendDismiss(this.context, pendingRule.getPackage(),
                    pendingRule.getOsId(), pendingRule.getKey());
            this.ruleRepository.updateRuleHistory(rule, pendingRule.getPackage(),
                    pendingRule.getTitle(), pendingRule.getMessage(),
                    pendingRule.getTimestamp());
        } else if (action == RuleAction.Allow) {
            this.ruleRepository.updateRuleHistory(rule, pendingRule.getPackage(),
                    pendingRule.getTitle(), pendingRule.getMessage(),
                    pendingRule.getTimestamp());
        }
    }

    @Override
    public PendingNotification getQueuedRule(long queueId) {
        synchronized (this) {
            return this.ruleRepository.getPendingNotification(queueId);
        }
    }

    @Override
    public void commitQueue() {
        throw new RuntimeException("not implemented, do not use");
    }

    @Override
    public void editRule(long id, String pkg, String title, String message, RuleAction action, boolean historySave, long blockTimeout) {

        // The stored rule is updated first. The queue search then uses a RuleEntry built from the
        // new values, so it clears the entries that the edited pattern matches.
        RuleEntry originalRule = this.ruleRepository.getRuleById(id);
        this.ruleRepository.updateRule(originalRule, title, message, action, historySave, blockTimeout);
        RuleEntry editedRule = new RuleEntry(id, pkg, title, message, action, historySave, blockTimeout);

        cancelMatching(editedRule);
    }

    @Override
    public RuleEntry getRule(long id) {
        return this.ruleRepository.getRuleById(id);
    }

    /**
     * Deletes the stored entry and cancels the posted notification with the same id cast to int; a
     * missing NotificationManager only skips the cancel.
     */
    @Override
    public void removeFromQueue(long queueId) {
        this.ruleRepository.deletePendingNotification(queueId);
        NotificationManager manager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null)
            manager.cancel((int) queueId);
    }

    @Override
    public void addRule(String pkg, String title, String message, RuleAction action, boolean historySave, long blockTimeout) {

        this.ruleRepository.addRule(pkg, title, message, action, historySave, blockTimeout);
    }
}

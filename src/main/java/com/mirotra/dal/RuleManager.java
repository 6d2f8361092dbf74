/*
 * Gives access to the rules, pending-notification and history tables: each method builds a
 * short-lived DAO on the cached helper and runs one operation. Writes that change rules broadcast
 * a refresh through CommandReceiver after the database change. History saves send a db update
 * broadcast. The class also applies the history retention setting and deletes the history of apps
 * that are no longer installed.
 */
package com.mirotra.dal;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import com.mirotra.dal.store.PendingDao;
import com.mirotra.dal.store.RuleDao;
import com.mirotra.dal.rule.HistoryEntry;
import com.mirotra.dal.rule.PendingNotification;
import com.mirotra.dal.rule.RuleAction;
import com.mirotra.dal.rule.RuleEntry;
import com.mirotra.dal.store.history.HistoryDao;
import com.mirotra.dal.store.history.HistorySummary;
import com.mirotra.model.service.CommandReceiver;
import com.mirotra.model.mode.AppSettings;
import com.mirotra.view.apps.AppInfoProvider;
import com.mirotra.view.purchase.PurchasePrefs;

public class RuleManager extends HelperHolder {
    private final Context context;
    private final AppSettings settings;
    private final PurchasePrefs purchasePrefs;

    public RuleManager(Context context) {
        super(context);
        this.context = context;
        this.settings = new AppSettings(context);
        this.purchasePrefs = new PurchasePrefs(context);
    }

    /**
     * Returns the id of the first stored rule with the same package, title, message and action, or
     * inserts a new rule. historySave and delay are not compared, so a matching rule keeps its
     * stored values. The method is static so the importer can reuse it with its own DAO.
     */
    public static long upsertRule(RuleDao ruleDao, String packageName, String title, String message, RuleAction ruleAction, boolean historySave, long delay) {
        List byPackageTitleMessageAction = ruleDao.getByPackageTitleMessageAction(packageName, title, message, ruleAction);
        if (byPackageTitleMessageAction.size() > 0) {
            return ((RuleEntry) byPackageTitleMessageAction.get(0)).getId();
        }
        return ruleDao.insert(new RuleEntry(-1, packageName, title, message, ruleAction, historySave, delay));
    }

    /**
     * Reuses the last pending row returned for the package and overwrites it with this
     * notification and the current time; a row is inserted only when the package has none. The row
     * id is returned either way.
     */
    public long savePendingNotification(String packageName, String title, String message, int osId, String key) {
        PendingDao pendingDao = new PendingDao(getHelper());
        PendingNotification pendingNotification = new PendingNotification(-1, packageName, title, message, Calendar.getInstance(), osId, key);
        List byPackage = pendingDao.getByPackage(packageName);
        long id = byPackage.size() == 0 ? -1 : ((PendingNotification) byPackage.get(byPackage.size() - 1)).getId();
        if (id == -1) {
            return pendingDao.insert(pendingNotification);
        }
        pendingDao.update(id, pendingNotification);
        return id;
    }

    public long addRule(String packageName, String title, String message, RuleAction ruleAction, boolean historySave, long delay) {
        long upsertRule = upsertRule(new RuleDao(getHelper()), packageName, title, message, ruleAction, historySave, delay);
        CommandReceiver.sendRefresh(this.context);
        return upsertRule;
    }

    /**
     * Does nothing unless the rule saves history. A notification whose title and message equal the
     * package's latest history entry is not stored again, so repeats collapse into one row.
     */
    public void updateRuleHistory(RuleEntry ruleEntry, String packageName, String title, String message, Calendar calendar) {
        if (ruleEntry.isHistorySave()) {
            HistoryDao historyDao = new HistoryDao(getHelper());
            HistoryEntry latest = (HistoryEntry) historyDao.getLatest(packageName);
            boolean isNew = true;
            if (latest != null && latest.getTitle().equals(title) && latest.getMessage().equals(message)) {
                isNew = false;
            }
            if (isNew) {
                historyDao.insert(new HistoryEntry(-1, packageName, title, message, calendar));
            }

            // clearBefore gets a cutoff of now minus this many days, so 30 gives the moment 30
            // days ago; a value of 0 or less skips pruning.
            int deleteAfterDays = this.settings.getDeleteAfterDays();

            //** if deleting history is active
            if (deleteAfterDays > 0) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_YEAR, -deleteAfterDays);
                historyDao.clearBefore(c);

            }

            // Sent whenever the rule saves history, even when the notification was a duplicate and
            // nothing was inserted.
            Intent intent = new Intent("com.mirotra.db_update_action");
            this.context.sendBroadcast(intent);
        }
    }

    /**
     * Returns whether the table reads back as empty after clearing.
     */
    public boolean clearHistory() {
        HistoryDao historyDao = new HistoryDao(getHelper());
        historyDao.clearAll();
        return historyDao.getAll().size() == 0;
    }

    public boolean clearPackageHistory(String packageName) {
        HistoryDao historyDao = new HistoryDao(getHelper());
        historyDao.clearByPackage(packageName);
        return historyDao.getByPackage(packageName).size() == 0;
    }

    public void deleteHistoryEntry(HistoryEntry historyEntry) {
        new HistoryDao(getHelper()).deleteById(historyEntry.getId());
    }

    /**
     * The refresh is broadcast after the delete so that receivers reload without this rule.
     */
    public void deleteRule(RuleEntry ruleEntry) {
        new RuleDao(getHelper()).deleteById(ruleEntry.getId());
        CommandReceiver.sendRefresh(this.context);
    }

    /**
     * Keeps the rule's id and package; only the title, message, action, history flag and delay
     * change.
     */
    public void updateRule(RuleEntry ruleEntry, String title, String message, RuleAction ruleAction, boolean historySave, long delay) {
        RuleDao ruleDao = new RuleDao(getHelper());
        ruleDao.update(ruleEntry.getId(), new RuleEntry(ruleEntry.getId(), ruleEntry.getPackage(), title, message, ruleAction, historySave, delay));
        CommandReceiver.sendRefresh(this.context);
    }

    /**
     * Returns the first rule for the package, in DAO order, whose matchesTitleMessage accepts this
     * pair, or null if none does.
     */
    public RuleEntry findRule(String packageName, String title, String message) {
        for (RuleEntry ruleEntry : (List<RuleEntry>) new RuleDao(getHelper()).getByPackage(packageName)) {
            if (ruleEntry.matchesTitleMessage(title, message)) {
                return ruleEntry;
            }
        }
        return null;
    }

    public List<String> listRules() {
        return new RuleDao(getHelper()).getPackages();
    }

    /**
     * Summaries for packages that are no longer installed have their history deleted here and are
     * left out of the result.
     */
    public List<HistorySummary> listActiveHistory() {
        List<HistorySummary> summaries = new HistoryDao(getHelper()).getSummaries();
        AppInfoProvider appInfoProvider = new AppInfoProvider(this.context);
        ArrayList activeSummaries = new ArrayList();
        for (HistorySummary summary : summaries) {
            if (!appInfoProvider.isPackageInstalled(summary.getPackageName())) {
                clearPackageHistory(summary.getPackageName());
            } else {
                activeSummaries.add(summary);
            }
        }
        return activeSummaries;
    }

    public List<HistoryEntry> listHistoryForPackage(String packageName) {
        return new HistoryDao(getHelper()).getHistoryByPackage(packageName);
    }

    public PendingNotification getPendingNotification(long id) {
        return (PendingNotification) new PendingDao(getHelper()).getById(id);
    }

    public List<PendingNotification> listPendingNotifications() {
        return new PendingDao(getHelper()).getAll();
    }

    public List<PendingNotification> listPendingForPackage(String packageName) {
        return new PendingDao(getHelper()).getByPackage(packageName);
    }

    public RuleEntry getRuleById(long id) {
        return (RuleEntry) new RuleDao(getHelper()).getById(id);
    }

    public List<RuleEntry> listRulesByAction(RuleAction ruleAction) {
        // The comparator only separates empty-package rules from the others; Collections.sort is
        // stable, so DAO order holds within each group.
        List<RuleEntry> byAction = new RuleDao(getHelper()).getByAction(ruleAction);
        //** sort customRule packages to will be the first items of the list
        Collections.sort(byAction, new EmptyPackageFirstComparator(this));
        return byAction;
    }

    public List<RuleEntry> listRulesForPackage(String packageName) {
        return new RuleDao(getHelper()).getByPackage(packageName);
    }

    public List<RuleEntry> listRulesByPackageAndAction(String packageName, RuleAction ruleAction) {
        return new RuleDao(getHelper()).getByPackageAndAction(packageName, ruleAction);
    }

    public boolean hasPendingNotification(String packageName, String title, String message) {
        return new PendingDao(getHelper()).getByPackageTitleMessage(packageName, title, message).size() > 0;
    }

    public void deletePendingNotification(long id) {
        new PendingDao(getHelper()).deleteById(id);
    }
}

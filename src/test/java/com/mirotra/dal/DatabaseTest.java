/*
 * Exercises the rule database through RuleManager, RulesJson and HistoryDao against Robolectric's
 * SQLite. It covers upgrades of hand-written version 1 and 2 files to version 3, the
 * one-entry-per-app pending queue, and history de-duplication with per-app summaries. It also
 * covers JSON import and export with defaults and upserts, and exact rule lookup. Each test starts
 * from the fresh database that Fixtures.closeDatabase leaves behind.
 */
package com.mirotra.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.mirotra.Fixtures;
import com.mirotra.dal.rule.PendingNotification;
import com.mirotra.dal.rule.RuleAction;
import com.mirotra.dal.rule.RuleEntry;
import com.mirotra.dal.store.history.HistoryDao;
import com.mirotra.dal.store.history.HistorySummary;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest extends Fixtures {

    /**
     * Writes an older noticlickdb file by hand, with an Allow rule for com.a and a Block rule for
     * com.b. ruleColumns adds column definitions, and allowValues, when not null, sets
     * history_save on every rule. It must run before the first RuleManager, which opens the file
     * and triggers the upgrade.
     */
    private void writeOldDatabase(int version, String ruleColumns, String allowValues) {
        File file = app.getDatabasePath("noticlickdb");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // ruleColumns is placed just before the closing parenthesis, so it must begin with a
        // comma, as in the version 2 call.
        db.execSQL("CREATE TABLE notification_rule (id INTEGER PRIMARY KEY AUTOINCREMENT , package TEXT, title TEXT, message TEXT, action TEXT" + ruleColumns + ");");
        db.execSQL("CREATE TABLE pending_notification (id INTEGER PRIMARY KEY AUTOINCREMENT , package TEXT, title TEXT, message TEXT, timestamp INTEGER, os_id INTEGER, key TEXT);");
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT , package TEXT, title TEXT, message TEXT, timestamp INTEGER);");
        db.execSQL("INSERT INTO notification_rule (package, title, message, action) VALUES ('com.a', '', '', 'Allow')");
        db.execSQL("INSERT INTO notification_rule (package, title, message, action) VALUES ('com.b', '', '', 'Block')");
        if (allowValues != null) {
            db.execSQL("UPDATE notification_rule SET history_save = " + allowValues);
        }
        // The stored version decides which upgrade steps the helper runs to reach version 3.
        db.setVersion(version);
        db.close();
    }

    @Test
    public void olderDatabasesAreUpgradedToVersionThree() throws Exception {
        // A version 1 file has neither history_save nor delay. The upgrade gives the Allow rule
        // false and the Block rule true, with delay 0, as asserted below.
        writeOldDatabase(1, "", null);
        RuleManager rules = new RuleManager(app);
        assertFalse(rules.listRulesForPackage("com.a").get(0).isHistorySave());
        assertTrue(rules.listRulesForPackage("com.b").get(0).isHistorySave());
        assertEquals(0, rules.listRulesForPackage("com.b").get(0).getDelay());
        assertEquals(3, DatabaseHelper.getInstance(app).getReadableDatabase().getVersion());
        // Closes and forgets the singleton, so the next RuleManager opens the rewritten file
        // rather than the already upgraded one.
        closeDatabase();
        app.deleteDatabase("noticlickdb");

        // Version 2 already has history_save: only the delay column is added.
        writeOldDatabase(2, ", history_save INTEGER", "1");
        rules = new RuleManager(app);
        assertTrue(rules.listRulesForPackage("com.a").get(0).isHistorySave());
        assertEquals(0, rules.listRulesForPackage("com.a").get(0).getDelay());
    }

    @Test
    public void pendingQueueKeepsOneEntryPerApp() {
        RuleManager rules = new RuleManager(app);
        // Both saves for com.a return the same row id: the second replaces the first entry's
        // title, message, OS id and key instead of adding a row.
        long first = rules.savePendingNotification("com.a", "One", "1", 1, "k1");
        long second = rules.savePendingNotification("com.a", "Two", "2", 2, "k2");
        rules.savePendingNotification("com.b", "Other", "3", 3, "k3");
        assertEquals(first, second);
        PendingNotification pending = rules.getPendingNotification(first);
        assertEquals("Two", pending.getTitle());
        assertEquals("k2", pending.getKey());
        assertEquals(2, pending.getOsId());
        assertTrue(rules.hasPendingNotification("com.a", "Two", "2"));
        // hasPendingNotification matches the current entry's package, title and message, so the
        // replaced content is no longer found.
        assertFalse(rules.hasPendingNotification("com.a", "One", "1"));
        rules.deletePendingNotification(first);
        assertNull(rules.getPendingNotification(first));
        // Only the com.b entry remains after the delete.
        assertEquals(1, rules.listPendingNotifications().size());
    }

    @Test
    public void historySkipsRepeatsAndSummarisesByApp() {
        RuleManager rules = new RuleManager(app);
        // Same package, different history_save: only the rule whose history_save is true writes
        // history.
        RuleEntry saves = new RuleEntry(1, "com.a", "", "", RuleAction.Allow, true, 0);
        RuleEntry quiet = new RuleEntry(2, "com.a", "", "", RuleAction.Allow, false, 0);
        Calendar hourAgo = Calendar.getInstance();
        hourAgo.add(Calendar.HOUR, -1);
        rules.updateRuleHistory(saves, "com.a", "Hi", "1", hourAgo);
        // This repeats the hour-old entry with identical content and is skipped, so com.a keeps
        // one row; the quiet rule below writes nothing.
        rules.updateRuleHistory(saves, "com.a", "Hi", "1", Calendar.getInstance());
        rules.updateRuleHistory(quiet, "com.a", "Not", "kept", Calendar.getInstance());
        rules.updateRuleHistory(saves, "com.b", "Yo", "2", Calendar.getInstance());
        assertEquals(1, rules.listHistoryForPackage("com.a").size());

        List<HistorySummary> summaries = new HistoryDao(DatabaseHelper.getInstance(app)).getSummaries();
        // com.b's summary comes first, and com.a's count of 1 confirms the repeat was not stored.
        assertEquals("com.b", summaries.get(0).getPackageName());
        assertEquals(1, summaries.get(1).getCount());
        // Apps no longer installed drop out of the history page.
        installApp("com.b", "B");
        // Only com.b is installed, so the active list holds one summary. The empty list below
        // shows that com.a's history was deleted, not just hidden.
        List<HistorySummary> active = rules.listActiveHistory();
        assertEquals(1, active.size());
        assertTrue(rules.listHistoryForPackage("com.a").isEmpty());
    }

    @Test
    public void rulesGoThroughJsonAndUpsert() throws Exception {
        RuleManager rules = new RuleManager(app);
        RulesJson json = new RulesJson(rules);
        // The first and third rules share package, title and message, so one Block row remains,
        // keeping history_save true and delay 5000 from the first. The Allow rule ends with delay
        // 0 and history_save false although 5000 was given.
        json.importRules("{\"rules\": [{\"action\": \"Block\", \"package\": \"com.a\", \"title\": \"t\", \"message\": \"\", \"delay\": 5000},"
                + "{\"action\": \"Allow\", \"package\": \"\", \"title\": \"\", \"message\": \"m\", \"delay\": 5000},"
                + "{\"action\": \"Block\", \"package\": \"com.a\", \"title\": \"t\", \"message\": \"\", \"history_save\": false}]}");
        RuleEntry block = rules.listRulesByAction(RuleAction.Block).get(0);
        assertTrue(block.isHistorySave());
        assertEquals(5000, block.getDelay());
        assertEquals(1, rules.listRulesByAction(RuleAction.Block).size());
        RuleEntry allow = rules.listRulesByAction(RuleAction.Allow).get(0);
        assertFalse(allow.isHistorySave());
        assertEquals(0, allow.getDelay());

        String exported = json.exportRules();
        // Export lists Allow rules before Block rules.
        assertTrue(exported.indexOf("Allow") < exported.indexOf("Block"));
        rules.deleteRule(block);
        rules.deleteRule(allow);
        // Re-importing the export after deleting both rules restores delay and message, so export
        // carries those fields.
        json.importRules(exported);
        assertEquals(5000, rules.listRulesByAction(RuleAction.Block).get(0).getDelay());
        assertEquals("m", rules.listRulesByAction(RuleAction.Allow).get(0).getMessage());

        try {
            // A rule without a title raises JSONException, and nothing from that import is stored.
            json.importRules("{\"rules\": [{\"action\": \"Block\", \"package\": \"com.c\"}]}");
            throw new AssertionError("a rule without title was imported");
        } catch (JSONException expected) {
            assertTrue(rules.listRulesForPackage("com.c").isEmpty());
        }
    }

    @Test
    public void findRuleNeedsTheExactTitleAndMessage() {
        RuleManager rules = new RuleManager(app);
        // Same package, title and message as the line above, so no row is added and the first
        // rule's history_save true remains.
        rules.addRule("com.a", "Deal", "", RuleAction.Block, true, 0);
        rules.addRule("com.a", "Deal", "", RuleAction.Block, false, 0);
        assertEquals(1, rules.listRulesForPackage("com.a").size());
        assertTrue(rules.findRule("com.a", "Deal", "").isHistorySave());
        // Lookup compares the title exactly; a longer title that merely starts with the rule's
        // title finds nothing.
        assertNull(rules.findRule("com.a", "Deal today", ""));
    }
}

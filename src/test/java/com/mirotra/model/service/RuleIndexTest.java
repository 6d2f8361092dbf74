/*
 * Robolectric tests for rule matching, for rule lookup through a RuleIndex built from a
 * RuleManager, and for SnoozeStore's memory of notifications it has already seen. A RuleIndex
 * answers from the rules it loaded and sees later RuleManager changes only after loadRules is
 * called again. SnoozeStore writes its entries to the "snoozed_cache" preference as a JSON array
 * on persist and reads them back when constructed, dropping entries older than an hour.
 */
package com.mirotra.model.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mirotra.Fixtures;
import com.mirotra.dal.RuleManager;
import com.mirotra.dal.rule.RuleAction;
import com.mirotra.dal.rule.RuleEntry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuleIndexTest extends Fixtures {

    @Test
    public void ruleMatchesByTitleAndMessageParts() {
        // A rule whose title and message filters are both empty is a catch-all for its package, so
        // any title and message match it.
        RuleEntry any = new RuleEntry(1, "com.a", "", "", RuleAction.Block, true, 0);
        RuleEntry both = new RuleEntry(2, "com.a", "sale", "today", RuleAction.Block, true, 0);
        assertTrue(any.matches("whatever", "else"));
        // Matching is by containment: "sale" occurs in "Big sale" and "today" in "only today", so
        // both parts pass; if one part fails, the rule does not match.
        assertTrue(both.matches("Big sale", "only today"));
        assertFalse(both.matches("Big sale", "tomorrow"));
        // An empty notification part counts as a match.
        assertTrue(both.matches("", "today"));
    }

    @Test
    public void filteredRulesComeFirstThenBlockBeforeAllow() {
        // com.a gets three rules: a catch-all Block, an Allow filtered on "Deal" and a Block
        // filtered on "De"; com.b gets only a catch-all Allow.
        RuleManager rules = new RuleManager(app);
        rules.addRule("com.a", "", "", RuleAction.Block, true, 0);
        rules.addRule("com.a", "Deal", "", RuleAction.Allow, true, 0);
        rules.addRule("com.a", "De", "", RuleAction.Block, true, 0);
        rules.addRule("com.b", "", "", RuleAction.Allow, true, 0);
        RuleIndex index = new RuleIndex(rules);

        // "Deal" contains both "Deal" and "De", so two filtered rules match; the Block rule beats
        // the Allow one, and both beat the catch-all.
        RuleEntry deal = index.findRule("com.a", "Deal", "x");
        assertEquals("De", deal.getTitle());
        assertEquals(RuleAction.Block, deal.getAction());
        // "Other" matches neither filter, so the lookup falls back to the empty-title catch-all.
        assertEquals("", index.findRule("com.a", "Other", "x").getTitle());
        // A package with no rules gives null rather than a default entry.
        assertNull(index.findRule("com.c", "Deal", "x"));

        // Deleting through the manager leaves the index untouched, so the old Allow rule is still
        // returned until loadRules rebuilds the index.
        rules.deleteRule(index.findRule("com.b", "x", "y"));
        assertEquals(RuleAction.Allow, index.findRule("com.b", "x", "y").getAction());
        index.loadRules(rules);
        assertNull(index.findRule("com.b", "x", "y"));
    }

    @Test
    public void seenOngoingNotificationsAreRememberedForAnHour() throws Exception {
        SnoozeStore store = new SnoozeStore(app);
        // The first sighting is recorded and reported as new, and the identical repeat is reported
        // as seen; a changed message counts as a different notification.
        assertFalse(store.checkAndRecord("k", "Playing", "song"));
        assertTrue(store.checkAndRecord("k", "Playing", "song"));
        assertFalse(store.checkAndRecord("k", "Playing", "next song"));
        store.persist();

        JSONArray saved = new JSONArray(app.getSharedPreferences("PREFS_TMP", 0).getString("snoozed_cache", ""));
        // Three calls leave two entries, one per distinct key, title and message combination.
        assertEquals(2, saved.length());
        // This hand-added entry is stamped 63 minutes ago, just past the hour window, so the
        // reloaded store must drop it.
        JSONObject old = new JSONObject().put("k", "old").put("t", "t").put("m", "m")
                .put("ts", System.currentTimeMillis() - 63 * 60 * 1000L);
        saved.put(old);
        app.getSharedPreferences("PREFS_TMP", 0).edit().putString("snoozed_cache", saved.toString()).commit();

        SnoozeStore reloaded = new SnoozeStore(app);
        assertTrue(reloaded.checkAndRecord("k", "Playing", "song"));
        // The stale entry was discarded on load, while the fresh one checked above is still
        // remembered.
        assertFalse(reloaded.checkAndRecord("old", "t", "m"));
    }
}

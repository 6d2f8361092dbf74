/*
 * Tests the exchange of rules and history with the counterpart package's content provider. The
 * first test registers ExportProvider under the com.notic.export authority and fills it. It then
 * starts MainActivity and waits for the did_import flag in PREFS_PRIVATE before checking what was
 * copied and the progress shown. The second test checks that this app's ExportContentProvider
 * answers only a query from the counterpart package, and only for the rules and history paths.
 */
package com.mirotra.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirotra.Fixtures;
import com.mirotra.dal.rule.RuleAction;
import com.mirotra.dal.rule.RuleEntry;
import com.mirotra.model.update.ConflictChecker;
import com.mirotra.view.main.MainActivity;
import com.notic.ExportProvider;
import com.notic.pro.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExportImportTest extends Fixtures {

    @Test
    public void firstStartImportsTheCounterpartsRulesAndHistory() throws Exception {
        // The counterpart is installed and its provider registered before the activity starts, so
        // the import runs during this first launch.
        notFirstRun();
        grantListenerAccess();
        installApp("com.notic", "Filter");
        installApp("com.chat", "Chat");
        Robolectric.setupContentProvider(ExportProvider.class, "com.notic.export");
        ContentValues rule = new ContentValues();
        rule.put("package", "com.chat");
        rule.put("title", "Hi");
        rule.put("message", "");
        rule.put("action", "Block");
        // history_save 0 and delay 60000 must come through unchanged, as the assertions on the
        // imported rule check.
        rule.put("history_save", 0);
        rule.put("delay", 60000);
        app.getContentResolver().insert(Uri.parse("content://com.notic.export/notification_rule"), rule);
        ContentValues entry = new ContentValues();
        entry.put("package", "com.chat");
        entry.put("title", "Hi");
        entry.put("message", "there");
        entry.put("timestamp", 1000L);
        app.getContentResolver().insert(Uri.parse("content://com.notic.export/history"), entry);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The import finishes off the main thread, and did_import marks its end; idle() then
        // delivers the last progress update to the views.
        waitFor(() -> app.getSharedPreferences("PREFS_PRIVATE", 0).getBoolean("did_import", false));
        idle();

        RuleManager rules = new RuleManager(app);
        List<RuleEntry> imported = rules.listRulesForPackage("com.chat");
        assertEquals(1, imported.size());
        assertEquals(RuleAction.Block, imported.get(0).getAction());
        assertFalse(imported.get(0).isHistorySave());
        assertEquals(60000, imported.get(0).getDelay());
        assertEquals("there", rules.listHistoryForPackage("com.chat").get(0).getMessage());
        // One history row gives a status of 1 of 1 and a progress of 100.
        assertEquals("Importing history: 1 of 1", ((TextView) activity.findViewById(R.id.textViewImportStatus)).getText().toString());
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());

        // Run as the base package, its own installation is no other version.
        assertFalse(new ConflictChecker(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.notic";
            }
        }).isOtherVersionInstalled());
    }

    @Test
    public void exportGoesOnlyToTheCounterpart() {
        new RuleManager(app).addRule("com.chat", "Hi", "", RuleAction.Block, true, 0);
        // The provider is built directly so the calling package can be set on its shadow before
        // each query.
        ExportContentProvider provider = Robolectric.buildContentProvider(ExportContentProvider.class).create(ExportContentProvider.AUTHORITY).get();

        shadowOf(provider).setCallingPackage("com.notic");
        Cursor rules = provider.query(ExportContentProvider.rulesUri, null, null, null, null);
        assertTrue(rules.moveToFirst());
        assertEquals("com.chat", rules.getString(rules.getColumnIndex("package")));
        rules.close();
        // History is also readable by the counterpart; it is empty here because no notification
        // was saved.
        assertEquals(0, provider.query(ExportContentProvider.historyUri, null, null, null, null).getCount());
        // The pending queue is not exported: its path returns null even for the counterpart.
        assertNull(provider.query(Uri.parse("content://com.notic.pro.export/pending_notification"), null, null, null, null));

        shadowOf(provider).setCallingPackage("com.other");
        // Any other caller, this app included, gets null instead of a cursor.
        assertNull(provider.query(ExportContentProvider.rulesUri, null, null, null, null));
        shadowOf(provider).setCallingPackage(app.getPackageName());
        assertNull(provider.query(ExportContentProvider.rulesUri, null, null, null, null));
    }
}

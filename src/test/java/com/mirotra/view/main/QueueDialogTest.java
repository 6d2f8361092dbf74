/*
 * Robolectric test for turning queued notifications into rules from MainActivity. Pending
 * notifications are stored through RuleManager. Launching MainActivity with a "queue_id" extra
 * shows AddRuleFromQueueDialog for that entry, tagged with the dialog's simple class name. Each
 * button handles the entry shown, after which the next queued entry is offered in a new dialog:
 * negative blocks it, neutral discards it.
 */
package com.mirotra.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mirotra.Fixtures;
import com.mirotra.dal.RuleManager;
import com.mirotra.dal.rule.RuleAction;
import com.mirotra.dal.rule.RuleEntry;
import com.mirotra.model.PageType;
import com.mirotra.model.mode.StatsPrefs;
import com.mirotra.view.rules2.AddRuleFromQueueDialog;
import com.notic.pro.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueueDialogTest extends Fixtures {

    private static DialogFragment queueDialog(MainActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(AddRuleFromQueueDialog.class.getSimpleName());
    }

    /**
     * Clicks the given button of the fragment's AlertDialog, then calls idle() before the caller
     * checks the results.
     */
    private static void press(DialogFragment dialog, int button) {
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void queuedNotificationBecomesARuleThenTheNextOneFollows() {
        notFirstRun();
        grantListenerAccess();
        installApp("com.chat", "Chat");
        installApp("com.mail", "Mail");
        RuleManager rules = new RuleManager(app);
        // savePendingNotification returns the row id, which is passed as "queue_id" and later used
        // to look the entry up again.
        long chatId = rules.savePendingNotification("com.chat", "Hi", "there", 7, "key-7");
        long mailId = rules.savePendingNotification("com.mail", "News", "today", 8, "key-8");

        Intent prompt = new Intent(app, MainActivity.class).putExtra("queue_id", chatId);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, prompt).setup().get();
        idle();
        DialogFragment first = queueDialog(activity);
        assertEquals("com.chat", first.getArguments().getString("package"));
        AlertDialog shown = (AlertDialog) first.getDialog();
        // Both filters start switched on with their text fields editable, so the saved rule can
        // keep both the title and the message.
        assertTrue(((Switch) shown.findViewById(R.id.switchTitle)).isChecked() && shown.findViewById(R.id.editTextTitle).isEnabled());
        assertTrue(((Switch) shown.findViewById(R.id.switchMessage)).isChecked() && shown.findViewById(R.id.editTextMessage).isEnabled());

        // Negative creates one Block rule with the queued title, removes the pending entry, moves
        // it into history, stores the Block page type and broadcasts the notification key.
        press(first, DialogInterface.BUTTON_NEGATIVE);
        List<RuleEntry> blocked = rules.listRulesForPackage("com.chat");
        assertEquals(1, blocked.size());
        assertEquals(RuleAction.Block, blocked.get(0).getAction());
        assertEquals("Hi", blocked.get(0).getTitle());
        assertTrue(rules.listPendingForPackage("com.chat").isEmpty());
        assertEquals("Hi", rules.listHistoryForPackage("com.chat").get(0).getTitle());
        assertEquals(PageType.Block, new StatsPrefs(app).getPageType());
        // Any broadcast carrying the queued key counts, so other broadcasts sent in the meantime
        // do not affect the result.
        boolean dismissSent = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            dismissSent |= "key-7".equals(sent.getStringExtra("notification_key"));
        }
        assertTrue(dismissSent);

        // Once the first entry is handled, the remaining queued mail entry is offered without
        // another launch.
        DialogFragment next = queueDialog(activity);
        assertEquals("com.mail", next.getArguments().getString("package"));
        // Neutral drops the pending entry without creating a rule.
        press(next, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(null, rules.getPendingNotification(mailId));
        assertTrue(rules.listRulesForPackage("com.mail").isEmpty());
    }
}

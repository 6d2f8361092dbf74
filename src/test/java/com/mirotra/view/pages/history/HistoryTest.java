/*
 * Robolectric tests for the history screens. setUp records two notifications from the "Chat" app
 * under one catch-all Block rule, the first an hour before the second, giving one app group with
 * two entries in a known order. The history page lists one group per app along with overall
 * statistics, opens HistoryForApplicationActivity for a tapped group, and deletes one group, or
 * all history after confirmation. The per-app activity lists entries newest first and offers copy,
 * add-rule and delete actions through its item menu.
 */
package com.mirotra.view.pages.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.Fixtures;
import com.mirotra.dal.RuleManager;
import com.mirotra.dal.rule.RuleAction;
import com.mirotra.dal.rule.RuleEntry;
import com.mirotra.model.PageType;
import com.mirotra.model.mode.StatsPrefs;
import com.mirotra.view.main.MainActivity;
import com.mirotra.view.rules2.NewRuleDialog;
import com.notic.pro.R;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends Fixtures {
    private RuleManager rules;

    @Before
    public void setUp() {
        notFirstRun();
        grantListenerAccess();
        installApp("com.chat", "Chat");
        rules = new RuleManager(app);
        // The rule entry is built directly rather than added through RuleManager; it only
        // accompanies the two history records.
        RuleEntry keeps = new RuleEntry(1, "com.chat", "", "", RuleAction.Block, true, 0);
        // Going one hour back gives "first" the older timestamp, so "second" is the newest entry.
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.HOUR, -1);
        rules.updateRuleHistory(keeps, "com.chat", "Hi", "first", earlier);
        rules.updateRuleHistory(keeps, "com.chat", "Yo", "second", Calendar.getInstance());
    }

    /**
     * Lays the list out at a fixed frame so the RecyclerView binds its view holders; before that,
     * findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView laidOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return (RecyclerView) list;
    }

    /**
     * Stores History as the page type before launch so the pager opens on that page, then picks
     * the HistoryFragment out of the activity's fragments; the AssertionError fails the test if
     * none is attached.
     */
    private HistoryFragment historyPage() {
        new StatsPrefs(app).setPageType(PageType.History);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HistoryFragment) {
                return (HistoryFragment) fragment;
            }
        }
        throw new AssertionError("no history page");
    }

    @Test
    public void historyPageGroupsByAppWithStatistics() {
        StatsPrefs stats = new StatsPrefs(app);
        stats.incrementTotal();
        stats.incrementTotal();
        stats.incrementBlocked();
        HistoryFragment page = historyPage();
        View root = page.getView();
        // Two total increments and one blocked increment produce this statistics line.
        assertEquals("Notifications seen: 2, blocked: 1", ((TextView) root.findViewById(R.id.textViewStatistics)).getText().toString());
        RecyclerView list = laidOut(root.findViewById(R.id.list));
        GroupViewHolder row = (GroupViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Chat", row.idText.getText().toString());
        // The count covers both history entries of the group, and the date line starts with the
        // "Last: " prefix.
        assertEquals("Notifications: 2", row.contentText.getText().toString());
        assertTrue(row.dateText.getText().toString().startsWith("Last: "));

        row.itemView.performClick();
        Intent opened = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(HistoryForApplicationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("com.chat", opened.getStringExtra("package_name"));

        MenuBuilder menu = new MenuBuilder(page.getContext());
        page.getActivity().getMenuInflater().inflate(R.menu.delete_menu, menu);
        // The delete menu is inflated by hand and passed to this row's listener, which removes the
        // row from the adapter and the app's history from storage.
        new DeleteMenuListener(row).onMenuItemSelected(menu.findItem(R.id.delete), 0);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(rules.listHistoryForPackage("com.chat").isEmpty());
    }

    @Test
    public void clearAllAsksFirst() {
        HistoryFragment page = historyPage();
        // The clear-all link only opens a confirmation; the history stays until the positive
        // button is pressed.
        page.getView().findViewById(R.id.textViewClearAll).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(2, rules.listHistoryForPackage("com.chat").size());

        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(rules.listHistoryForPackage("com.chat").isEmpty());
        // With nothing left, the empty-history info view becomes visible.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.historyInfo).getVisibility());
    }

    @Test
    public void oneAppsHistoryNewestFirstWithItsMenu() {
        Intent intent = new Intent(app, HistoryForApplicationActivity.class).putExtra("package_name", "com.chat");
        HistoryForApplicationActivity activity = Robolectric.buildActivity(HistoryForApplicationActivity.class, intent).setup().get();
        // The action bar shows the app's label, resolved from the "package_name" extra.
        assertEquals("Chat", activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = laidOut(activity.findViewById(R.id.list));
        // Newest first: position 0 is the later "Yo" entry, and position 1 is the earlier one with
        // the message "first".
        HistoryItemViewHolder newest = (HistoryItemViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Yo", newest.idText.getText().toString());
        assertEquals("first", ((HistoryItemViewHolder) list.findViewHolderForAdapterPosition(1)).contentText.getText().toString());

        newest.itemView.performClick();
        // Tapping an entry starts an activity in the notifying app's package.
        assertEquals("com.chat", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        MenuBuilder menu = new MenuBuilder(activity);
        activity.getMenuInflater().inflate(R.menu.history_item_menu, menu);
        ItemMenuListener listener = new ItemMenuListener(newest);
        // Copy puts the entry's message, not its title, on the clipboard.
        listener.onMenuItemSelected(menu.findItem(R.id.copy_to_clipboard), 0);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("second", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        listener.onMenuItemSelected(menu.findItem(R.id.add_rule), 0);
        idle();
        // This dialog is tagged with its full class name, unlike the simple name used by the app
        // picker.
        NewRuleDialog dialog = (NewRuleDialog) activity.getSupportFragmentManager().findFragmentByTag(NewRuleDialog.class.getName());
        assertNotNull(dialog);
        assertEquals("Yo", dialog.getArguments().getString("title"));

        // Delete removes only this entry, from storage and from the list, and leaves the older
        // one.
        listener.onMenuItemSelected(menu.findItem(R.id.delete), 0);
        assertEquals(1, rules.listHistoryForPackage("com.chat").size());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}

/*
 * Robolectric tests of the rule-list pages that MainActivity shows. Each test stores its rules
 * through RuleManager and its page choice through StatsPrefs before building the activity. The
 * helpers find the shown page fragment by type, lay out its RecyclerView so that row holders
 * exist, and read text from a row. The first test checks row order and content, then uses
 * RuleMenuHandler on a row to open the edit and copy dialogs, delete the rule and save the copy.
 * The second test checks the info panels of an empty page.
 */
package com.mirotra.view.rules.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.Fixtures;
import com.mirotra.dal.RuleManager;
import com.mirotra.dal.rule.RuleAction;
import com.mirotra.model.PageType;
import com.mirotra.model.mode.StatsPrefs;
import com.mirotra.view.main.MainActivity;
import com.mirotra.view.rules2.AddRuleDialog;
import com.mirotra.view.rules2.EditRuleDialog;
import com.notic.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuleListsTest extends Fixtures {

    /**
     * Returns the first fragment of the given type held by the activity's support fragment
     * manager. If none is attached, for example because the stored page type opened the other
     * rules page, the test fails with an AssertionError naming the type.
     */
    private static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static RecyclerView laidOut(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.list);
        // A RecyclerView creates and binds row holders only during a layout pass. Without this
        // measure and layout at a fixed 1080 by 1920 size, findViewHolderForAdapterPosition would
        // give null for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * The view under id must be a TextView in the row; otherwise the cast or the null lookup fails
     * the test with an exception rather than an assertion.
     */
    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void blockRulesShowWithTheirMenu() {
        notFirstRun();
        grantListenerAccess();
        installApp("com.shop", "Shop");
        RuleManager rules = new RuleManager(app);
        // Block rule for the Shop app with title Deal, history saving on and a delay of 300000.
        // The copy dialog later shows this delay as 5, which fits milliseconds shown as minutes:
        // 300000 / 60000 = 5.
        rules.addRule("com.shop", "Deal", "", RuleAction.Block, true, 300000);
        // An empty package stands for all apps, so this rule is listed as All apps and matches the
        // message win, with history off.
        rules.addRule("", "", "win", RuleAction.Block, false, 0);
        // The stored page type decides which rules page the activity opens on; Block makes it
        // BlockedRulesFragment.
        new StatsPrefs(app).setPageType(PageType.Block);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        BlockedRulesFragment page = page(activity, BlockedRulesFragment.class);
        // The info panel stays hidden once rules exist and listener access is granted.
        assertEquals(View.GONE, page.getView().findViewById(R.id.infoLayout).getVisibility());
        RecyclerView list = laidOut(page);
        assertEquals(2, list.getAdapter().getItemCount());

        // The all-apps rule is row 0 and the Shop rule is row 1, although the all-apps rule was
        // added second, so the list is not in insertion order.
        RuleViewHolder allApps = (RuleViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("All apps", text(allApps, R.id.id));
        assertEquals("win", text(allApps, R.id.content));
        // saveToHistoryView follows each rule's history flag: gone for false, visible for true.
        assertEquals(View.GONE, allApps.saveToHistoryView.getVisibility());
        RuleViewHolder shop = (RuleViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Shop", text(shop, R.id.id));
        assertEquals("Deal", text(shop, R.id.content));
        assertEquals(View.VISIBLE, shop.saveToHistoryView.getVisibility());

        // Inflating rule_menu into a bare MenuBuilder gives real MenuItems to pass to the handler
        // without showing a popup.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.getMenuInflater().inflate(R.menu.rule_menu, menu);
        RuleMenuHandler handler = new RuleMenuHandler(shop);
        FragmentManager dialogs = activity.getSupportFragmentManager();
        // The second argument is the row's adapter position, which is 1 for the Shop rule.
        handler.onMenuItemSelected(menu.findItem(R.id.edit), 1);
        handler.onMenuItemSelected(menu.findItem(R.id.copy), 1);
        idle();
        assertNotNull(dialogs.findFragmentByTag(EditRuleDialog.class.getSimpleName()));
        AlertDialog copy = (AlertDialog) ((DialogFragment) dialogs.findFragmentByTag(AddRuleDialog.class.getSimpleName())).getDialog();
        // The copy dialog starts from the Shop rule's values, so the delay of 300000 shows as 5.
        assertEquals("5", ((TextView) copy.findViewById(R.id.editTextDelay)).getText().toString());

        // The delete takes effect at once, with no confirmation or idle: the row count drops from
        // 2 to 1 and RuleManager no longer holds the rule.
        handler.onMenuItemSelected(menu.findItem(R.id.delete), 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // The removed row's menu reports no position.
        assertFalse(handler.onMenuItemSelected(menu.findItem(R.id.edit), shop.getAdapterPosition()));
        assertTrue(rules.listRulesForPackage("com.shop").isEmpty());

        // The copy dialog was opened before the delete and still holds the Shop values. Confirming
        // it adds the rule back with its full delay of 300000.
        copy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(300000, rules.listRulesForPackage("com.shop").get(0).getDelay());
    }

    /**
     * With no rules, no listener access and no stored page type, the activity opens on
     * AllowedRulesFragment.
     */
    @Test
    public void infoPanelsShowWithoutRulesOrAccess() {
        notFirstRun();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View page = page(activity, AllowedRulesFragment.class).getView();
        // Both the permission hint and the rules hint show, while the rule content and the demo
        // video stay hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.infoLayout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.enablePermissionInfo).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rulesInfo).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rulesContent).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.demoVideo).getVisibility());
    }
}

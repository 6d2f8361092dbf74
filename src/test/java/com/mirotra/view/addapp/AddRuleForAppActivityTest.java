/*
 * Robolectric test that adds a rule through the app picker. The activity fills its RecyclerView
 * adapter with installed apps in the background, so the test polls until items appear. Position 0
 * holds an entry without a package name, and the app labels follow it. The search view filters the
 * list, and tapping a row opens NewRuleDialog. The dialog's positive button saves an Allow rule
 * for that package, switches the stored page type to Allow and finishes the activity.
 */
package com.mirotra.view.addapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.Fixtures;
import com.mirotra.dal.RuleManager;
import com.mirotra.dal.rule.RuleAction;
import com.mirotra.dal.rule.RuleEntry;
import com.mirotra.model.PageType;
import com.mirotra.model.mode.StatsPrefs;
import com.mirotra.view.rules2.NewRuleDialog;
import com.notic.pro.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddRuleForAppActivityTest extends Fixtures {

    @Test
    public void pickedAppGetsTheRuleAndTheListCloses() throws Exception {
        installApp("com.alpha", "Alpha Mail");
        installApp("com.beta", "Beta News");
        // Starting from History makes the switch to Allow after saving observable.
        new StatsPrefs(app).setPageType(PageType.History);
        AddRuleForAppActivity activity = Robolectric.buildActivity(AddRuleForAppActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        AppListAdapter adapter = (AppListAdapter) list.getAdapter();
        waitFor(() -> adapter.getItemCount() > 0);
        assertNull(((AppEntry) adapter.visibleApps.get(0)).getInfo().packageName);
        assertEquals("Alpha Mail", ((AppEntry) adapter.visibleApps.get(1)).getLabel());

        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.menu_search).getActionView()).setQuery("BETA", false);
        waitFor(() -> adapter.getItemCount() == 1);

        // Measuring and laying out by hand makes the RecyclerView bind view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(NewRuleDialog.class.getSimpleName());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        List<RuleEntry> saved = new RuleManager(app).listRulesForPackage("com.beta");
        assertEquals(1, saved.size());
        assertEquals(RuleAction.Allow, saved.get(0).getAction());
        assertEquals(PageType.Allow, new StatsPrefs(app).getPageType());
        assertTrue(activity.isFinishing());
    }
}

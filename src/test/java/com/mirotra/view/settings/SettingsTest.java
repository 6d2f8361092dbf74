/*
 * Robolectric tests of the settings screen, driven through its preference listeners instead of
 * touch. open builds SettingsActivity and finds its fragment. click calls a preference's click
 * listener directly, and answer types into the text dialog that the click opened and confirms it.
 * The first test checks that each preference writes AppSettings or broadcasts a refresh. The
 * second writes a backup of the rules to the StoragePath folder, restores it over changed rules,
 * and checks that a broken backup leaves the rules as they were.
 */
package com.mirotra.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.EditText;

import com.mirotra.Fixtures;
import com.mirotra.dal.RuleManager;
import com.mirotra.dal.rule.RuleAction;
import com.mirotra.dal.rule.RuleEntry;
import com.mirotra.model.mode.AppSettings;
import com.mirotra.view.main.MainActivity;
import com.notic.pro.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.files.storage.paths.StoragePath;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Fixtures {

    private SettingsFragment open() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        // The fragment is a framework PreferenceFragment. It is therefore looked up in the
        // framework fragment manager, under the PreferenceFragment class name, and not in a
        // support manager.
        return (SettingsFragment) activity.getFragmentManager().findFragmentByTag(PreferenceFragment.class.getName());
    }

    private static void click(SettingsFragment settings, String key) {
        Preference preference = settings.findPreference(key);
        // Calling the listener skips the preference screen's own click handling. A missing key, or
        // a preference with no listener, fails with a NullPointerException.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    private static void answer(String text) {
        // Works only on the dialog shown last, and that dialog's view must be a single EditText.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void preferencesChangeTheSettings() {
        SettingsFragment settings = open();
        AppSettings store = new AppSettings(app);
        ListPreference mode = (ListPreference) settings.findPreference("rule_notifications_mode");
        // The summary shows the stored mode, ExceptOngoing by default, and it follows each
        // accepted change.
        assertEquals(app.getString(R.string.mode_except_ongoing), mode.getSummary().toString());
        assertTrue(mode.getOnPreferenceChangeListener().onPreferenceChange(mode, "All"));
        assertEquals(app.getString(R.string.mode_all), mode.getSummary().toString());
        // Takes the last broadcast sent. A mode change sends one with command_action 2, and the
        // default of 0 makes a missing extra fail the assertion.
        Intent refresh = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(2, refresh.getIntExtra("command_action", 0));

        click(settings, "delete_from_history_after");
        answer("7");
        assertEquals(7, store.getDeleteAfterDays());
        assertEquals("Delete history after 7 days", settings.findPreference("delete_from_history_after").getSummary().toString());
        click(settings, "delete_from_history_after");
        answer("seven");
        // Text that does not parse as a number is ignored, so the second answer, seven, keeps 7.
        assertEquals(7, store.getDeleteAfterDays());

        ((CheckBoxPreference) settings.findPreference("save_allowed_notifications")).setChecked(true);
        // Checking the box is enough for AppSettings to see the new value; no further call is
        // needed.
        assertTrue(store.isSaveAllowed());
        ((CheckBoxPreference) settings.findPreference("dark_theme")).setChecked(true);
        // Only create is run, which is enough for the new activity to take AppDarkTheme from the
        // dark_theme setting.
        MainActivity dark = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(R.style.AppDarkTheme, dark.getThemeResId());
    }

    @Test
    public void backupIsWrittenAndRestored() throws Exception {
        SettingsFragment settings = open();
        RuleManager rules = new RuleManager(app);
        rules.addRule("com.shop", "Deal", "", RuleAction.Block, true, 0);

        click(settings, "make_backup");
        // Without storage permission, the first backup click requests WRITE_EXTERNAL_STORAGE
        // instead of asking for a name.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(settings.getActivity()).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        click(settings, "restore_from_backup");
        // With permission granted but no backup file yet, restore shows a toast naming the backup
        // folder.
        assertEquals(app.getString(R.string.cannot_find_backup_files, StoragePath.getDirectory()), ShadowToast.getTextOfLatestToast());

        click(settings, "make_backup");
        // The typed name becomes mine.json in the StoragePath folder, and the file holds the saved
        // rules.
        answer("mine");
        File backup = new File(StoragePath.getDirectory(), "mine.json");
        assertTrue(new String(Files.readAllBytes(backup.toPath())).contains("com.shop"));

        // The rules are changed before the restore so the test can tell a replace from a merge:
        // com.other must vanish and the Shop rule must return.
        rules.deleteRule(rules.listRulesForPackage("com.shop").get(0));
        rules.addRule("com.other", "", "", RuleAction.Allow, false, 0);
        click(settings, "restore_from_backup");
        // The restore dialog lists the backup files, and item 0 is mine.json, the only one.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        idle();
        assertTrue(rules.listRulesForPackage("com.other").isEmpty());
        List<RuleEntry> restored = rules.listRulesForPackage("com.shop");
        assertEquals("Deal", restored.get(0).getTitle());
        assertEquals(RuleAction.Block, restored.get(0).getAction());

        // A broken backup leaves the rules as they were.
        Files.write(backup.toPath(), "{\"rules\": [".getBytes());
        click(settings, "restore_from_backup");
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        // The error toast and the unchanged single Shop rule are checked straight after the file
        // is chosen, with no idle.
        assertEquals(app.getString(R.string.cannot_import_from_backup), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rules.listRulesForPackage("com.shop").size());
    }
}

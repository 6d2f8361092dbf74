/*
 * Builds the settings screen from the preferences XML and wires up its interactive entries.
 * onCreate creates the settings store, purchase prefs, backup manager and storage permission
 * helper in package-visible fields that the click listeners read, so those listeners only work
 * after onCreate has run. The fragment carries out backup creation and restore for the listeners
 * and shows the results as toasts. The notification-mode list takes its summary from the stored
 * mode, and a change listener keeps it current.
 */
package com.mirotra.view.settings;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;
import android.widget.Toast;

import com.notic.pro.R;
import com.mirotra.model.mode.AppSettings;
import com.mirotra.model.mode.Capabilities;
import com.mirotra.model.mode.NotificationMode;
import com.mirotra.view.purchase.PurchasePrefs;
import com.mirotra.view.settings.backup.BackupManager;
import com.mirotra.view.settings.backup.StoragePermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends PreferenceFragment {
    /**
     * Package-visible so the listeners in this package can read and write them; all four are
     * assigned in onCreate.
     */
    AppSettings store;
    PurchasePrefs helper;
    BackupManager backupManager;
    StoragePermission storagePermission;

    /**
     * These listeners receive the fragment at construction but touch its fields only when clicked,
     * by which time onCreate has filled them.
     */
    private final Preference.OnPreferenceClickListener backupClickListener = new BackupClickListener(this);
    private final Preference.OnPreferenceClickListener restoreClickListener = new RestoreBackupClickListener(this);
    private final Preference.OnPreferenceClickListener deleteHistoryClickListener = new DeleteHistoryClickListener(this, null);

    /**
     * valueOf throws IllegalArgumentException for a name matching no NotificationMode constant,
     * and that case becomes an empty summary instead of an error.
     */
    static String getModeSummary(final SettingsFragment fragment, final String modeName) {
        String newLabel = "";
        try {
            final NotificationMode newMode = NotificationMode.valueOf(modeName);
            newLabel = fragment.getModeLabel(newMode);
        } catch (final IllegalArgumentException e) {
            newLabel = "";
        }
        return newLabel;
    }

    @SuppressWarnings("deprecation")
    private String getModeLabel(final NotificationMode notificationMode) {
        // The labels always come from the full array, even after onCreate swaps the list's own
        // entries for the old set; for example, mode None shows index 2.
        final String[] entries = getResources().getStringArray(R.array.rule_notifications_mode);
        // The entries array is not ordered like the enum constants.
        switch (notificationMode) {
            case All:
                return entries[1];
            case ExceptOngoing:
                return entries[0];
            case None:
                return entries[2];
        }
        return "";
    }

    private static final String STRING_SPACE = " ";

    /**
     * Joins the title, the value and the ending string with single spaces, so value "7" gives
     * title, space, 7, space, ending. It is called at start-up and again after the day count is
     * changed in its dialog.
     */
    final void updateDeleteSummary(final String value) {
        findPreference("delete_from_history_after").setSummary(
            getString(R.string.pref_delete_from_history_after) + STRING_SPACE +
                value + STRING_SPACE +
                getString(R.string.pref_delete_from_history_after_summary_end));
    }

    /**
     * Throws unless the host is a SettingsActivity; a detached fragment also throws, because
     * getActivity then returns null and instanceof is false.
     */
    protected SettingsActivity getSettingsActivity() {
        if (!(getActivity() instanceof SettingsActivity)) {
            throw new RuntimeException("This fragment could be used only in "
                + SettingsActivity.class.getName());
        }
        return (SettingsActivity) getActivity();
    }

    public void createBackup(final String filename) {
        // Any exception from saveBackup is caught, and its message is appended to the error text
        // in a long toast on the application context.
        try {
            backupManager.saveBackup(filename);
            Toast.makeText(getActivity().getApplicationContext(), R.string.backup_was_created, Toast.LENGTH_LONG).show();
        } catch (final Exception e) {
            String message = getString(R.string.error_when_backupipng)
                + e.getMessage();
            Toast
                .makeText(getActivity().getApplicationContext(),
                    message, Toast.LENGTH_LONG).show();
        }
    }

    public void restoreBackup() {
        // The chooser shows file names only, in the list's order. The same File array goes to the
        // item listener so that a tapped position maps back to its file. With no backups, a toast
        // instead names the prefix reported by the backup manager, filled into the resource's
        // format argument.
        final List<File> backupFiles = backupManager.listBackups();

        if (backupFiles.size() > 0) {
            File[] files = backupFiles.toArray(new File[backupFiles.size()]);
            final List<String> backupNames = new ArrayList<String>();

            for (final File file: files) {
                backupNames.add(file.getName());
            }

            final CharSequence[] items = backupNames.toArray(new CharSequence[backupNames.size()]);

            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.choose_backup);
            builder.setNegativeButton(android.R.string.cancel, new DismissDialogListener(this));
            builder.setItems(items, new ImportBackupListener(this, files, getActivity()));
            final AlertDialog alert11 = builder.create();
            alert11.show();
        } else {
            String prefix = backupManager.prefix();
            Toast.makeText(getActivity(),
                getResources().getString(R.string.cannot_find_backup_files, prefix),
                Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helpers are created before the XML is loaded. Click listeners are attached only
        // after addPreferencesFromResource, because findPreference finds entries only once the XML
        // is inflated.
        store = new AppSettings(getActivity());
        helper = new PurchasePrefs(getActivity());
        backupManager = new BackupManager(getActivity());
        storagePermission = new StoragePermission(getActivity());

        addPreferencesFromResource(R.xml.preferences);
        setHasOptionsMenu(true);

        findPreference("make_backup").setOnPreferenceClickListener(backupClickListener);
        findPreference("restore_from_backup").setOnPreferenceClickListener(restoreClickListener);
        findPreference("delete_from_history_after").setOnPreferenceClickListener(deleteHistoryClickListener);

        updateDeleteSummary("" + store.getDeleteAfterDays());

        final ListPreference replaceNotications = (ListPreference) findPreference("rule_notifications_mode");

        replaceNotications.setSummary(getModeLabel(store.getNotificationMode()));

        // On devices without new-mode support, the list's entries and values are swapped for the
        // older set; the summary set just above still comes from the full label array.
        if (!Capabilities.supportsNewModes()) {
            replaceNotications.setEntries(R.array.rule_notifications_mode_old);
            replaceNotications.setEntryValues(R.array.rule_notifications_mode_values_old);
        }

        // A null value means the preference has no stored or default value yet, so it is seeded
        // with the store's current mode name.
        if (replaceNotications.getValue() == null) {
            replaceNotications.setValue(store.getNotificationMode().name());
        }

        replaceNotications.setOnPreferenceChangeListener(new SummaryChangeListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        // The action bar's up arrow arrives as android.R.id.home, and it finishes the whole
        // activity.
        if (itemId == android.R.id.home) {
            getSettingsActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Starts a backup restore from a preference click, but only once the fragment's storage permission
 * helper reports access granted; otherwise the click ends with nothing shown. The fragment then
 * offers the backups to choose from.
 */
package com.mirotra.view.settings;

import android.preference.Preference;

class RestoreBackupClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsFragment fragment;

    RestoreBackupClickListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        final boolean canRestore = fragment.storagePermission.requestPermission();

        if (!canRestore) {
            return false;
        }

        fragment.restoreBackup();
        return false;
    }
}

/*
 * Handles a pick in the backup chooser list. The tapped item's index selects the file from the
 * array given at construction, so that array's order must match the list items. The fragment's
 * backup manager restores the file, and a short toast reports success, or failure on any
 * exception.
 */
package com.mirotra.view.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.notic.pro.R;

import java.io.File;

class ImportBackupListener implements DialogInterface.OnClickListener {
    private final SettingsFragment fragment;
    private final File[] files;
    private final Context context;

    ImportBackupListener(final SettingsFragment fragment, final File[] files, final Context context) {
        this.fragment = fragment;
        this.files = files;
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int idx) {
        final File file = files[idx];
        try {
            fragment.backupManager.restoreBackup(file);
            Toast.makeText(context, R.string.imported_from_backup, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, R.string.cannot_import_from_backup, Toast.LENGTH_SHORT).show();
        }
    }
}

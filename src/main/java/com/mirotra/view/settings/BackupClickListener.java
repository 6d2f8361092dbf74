/*
 * Lets the user name and create a backup from a settings preference. A click first asks the
 * fragment's storage permission helper, and only if access is granted builds a text field
 * pre-filled with a date-stamped name. It then shows an OK/Cancel dialog whose buttons call back
 * into this same object. Pressing OK passes the field's text to the fragment's createBackup. The
 * field is kept in a member between the click and the button press, so onClick relies on
 * onPreferenceClick having run first.
 */
package com.mirotra.view.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.text.InputType;
import android.widget.EditText;

import com.notic.pro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BackupClickListener implements Preference.OnPreferenceClickListener,
    DialogInterface.OnClickListener {
    final private SettingsFragment fragment;
    private EditText input;

    public BackupClickListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            final String filename = input.getText().toString();
            fragment.createBackup(filename);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        final boolean canBackup = fragment.storagePermission.requestPermission();

        if (!canBackup) {
            return false;
        }

        input = new EditText(fragment.getActivity());
        // The default name is "mirotra.backup." followed by eight digits: year, month, day, in
        // the default locale.
        final String name = "mirotra.backup." +
            new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().getTime());
        input.setText(name);
        input.setInputType(InputType.TYPE_CLASS_TEXT);

        new AlertDialog.Builder(fragment.getActivity())
            .setTitle(fragment.getString(R.string.backup_title))
            .setView(input)
            .setPositiveButton(android.R.string.ok, this)
            .setNegativeButton(android.R.string.cancel, this)
            .create()
            .show();

        // Both paths return false, which reports the click as not consumed, so the preference's
        // default click handling still runs; the dialog has already been shown by then.
        return false;
    }
}

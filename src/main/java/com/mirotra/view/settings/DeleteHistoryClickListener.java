/*
 * Lets the user set how many days history is kept before deletion. A click shows a numeric text
 * field, pre-filled with the stored day count, in an OK/Cancel dialog whose buttons call back into
 * this object. On OK the text is parsed, saved to the fragment's settings store and written into
 * the preference summary.
 */
package com.mirotra.view.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.text.InputType;
import android.widget.EditText;

import com.notic.pro.R;

class DeleteHistoryClickListener implements Preference.OnPreferenceClickListener, DialogInterface.OnClickListener {
    private final SettingsFragment fragment;
    private EditText input;

    DeleteHistoryClickListener(final SettingsFragment fragment,
                               final DismissDialogListener listener) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int position) {
        // Cancel does nothing. Text that does not parse as an int, such as an empty field or a
        // number past int range, only prints a stack trace and leaves store and summary unchanged.
        // Text "30" stores 30, and the summary shows the text exactly as typed.
        if (position == DialogInterface.BUTTON_POSITIVE) {
            try {
                final String value = input.getText().toString();
                final int days = Integer.parseInt(value);

                fragment.store.setDeleteAfterDays(days);
                fragment.updateDeleteSummary(value);
                return;
            } catch (final NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {

        input = new EditText(fragment.getActivity());
        input.setText("" + fragment.store.getDeleteAfterDays());
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(fragment.getActivity())
            .setTitle(fragment.getString(R.string.pref_delete_from_history_after))
            .setView(input)
            .setPositiveButton(android.R.string.ok, DeleteHistoryClickListener.this)
            .setNegativeButton(android.R.string.cancel, DeleteHistoryClickListener.this)
            .create()
            .show();

        return false;
    }
}

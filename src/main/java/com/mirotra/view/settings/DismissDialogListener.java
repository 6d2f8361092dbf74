/*
 * Closes the dialog whose button it is attached to, whichever button was pressed.
 */
package com.mirotra.view.settings;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    DismissDialogListener(final SettingsFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        dialog.dismiss();
    }
}

/*
 * Opens the store page, marks rating done in RatePrefs and then dismisses the prompt.
 */
package com.mirotra.view.rate;

import android.content.DialogInterface;

class RateYesListener implements DialogInterface.OnClickListener {

    final RateDialog dialog;

    RateYesListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        RateDialog.openStorePage(dialog);
        dialog.prefs.markRateDone();
        dialogInterface.dismiss();
    }
}

/*
 * Records rating as done in RatePrefs when the user declines; the alert closes itself after a
 * button press.
 */
package com.mirotra.view.rate;

import android.content.DialogInterface;

class RateNoThanksListener implements DialogInterface.OnClickListener {

    final RateDialog dialog;

    RateNoThanksListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.prefs.markRateDone();
    }
}

/*
 * Dismisses the rating prompt without recording anything in RatePrefs.
 */
package com.mirotra.view.rate;

import android.content.DialogInterface;

class RateLaterListener implements DialogInterface.OnClickListener {

    RateLaterListener(RateDialog dialog) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

/*
 * Runs on the UI thread after an import failure: shows the exception message as a long toast and
 * hides the import progress panel.
 */
package com.mirotra.view.main;

import android.view.View;
import android.widget.Toast;

class ImportErrorToast implements Runnable {

    final MainActivity activity;
    final Exception error;

    ImportErrorToast(MainActivity activity, Exception error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void run() {
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
        activity.importView.setVisibility(View.GONE);
    }
}

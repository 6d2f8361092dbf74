/*
 * Hides the import progress panel on the UI thread once the importer reports completion.
 */
package com.mirotra.view.main;

import android.view.View;

class ImportHideTask implements Runnable {

    final MainActivity activity;

    ImportHideTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.importView.setVisibility(View.GONE);
    }
}

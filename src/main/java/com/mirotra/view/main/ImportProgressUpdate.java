/*
 * Carries one progress report from the import thread to the UI thread, where it makes the progress
 * panel visible and lets MainActivity.updateImportProgress set the bar and status text.
 */
package com.mirotra.view.main;

import android.view.View;

import com.mirotra.dal.ExportTable;

class ImportProgressUpdate implements Runnable {

    final MainActivity activity;
    final ExportTable type;
    final int total;
    final int current;

    ImportProgressUpdate(MainActivity activity, ExportTable type, int total, int current) {
        this.activity = activity;
        this.type = type;
        this.total = total;
        this.current = current;
    }

    @Override
    public void run() {
        activity.importView.setVisibility(View.VISIBLE);
        MainActivity.updateImportProgress(activity, type, total, current);
    }
}

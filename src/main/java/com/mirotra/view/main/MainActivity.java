/*
 * Adds a one-time data import to the main screen. onCreate starts the import on a background
 * thread when stats reports it is needed, or reattaches to one already running. The importer calls
 * onProgress, onError and onComplete from that thread, and each posts a Runnable to the UI thread.
 * The task and thread are static and guarded by lock, so they outlive activity recreation until
 * onComplete clears them.
 */
package com.mirotra.view.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.notic.pro.R;
import com.mirotra.dal.ExportTable;
import com.mirotra.dal.ImportListener;

public class MainActivity extends MainActivityBase implements ImportListener {

    /**
     * Static so a recreated activity finds the running import instead of starting a second one;
     * null when none is running.
     */
    private static ImportTask importTask;
    private static Thread importThread;

    private static final Object lock = new Object();
    private TextView importStatusView;
    private ProgressBar progressBar;
    LinearLayout importView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        importView = findViewById(R.id.importView);
        importView.setVisibility(View.GONE);
        importStatusView = findViewById(R.id.textViewImportStatus);
        importStatusView.setText(getString(R.string.import_status_rules, 0, 0));
        progressBar = findViewById(R.id.progressBar);

        synchronized (lock) {
            if (stats.needsImport()) {
                if (importThread != null && importTask != null) {
                    importTask.attach(this);
                } else {
                    importTask = new ImportTask(this, this);
                    importThread = new Thread(importTask);
                    importThread.start();
                }
            }
        }
    }

    @Override
    public void onError(Exception e) {
        runOnUiThread(new ImportErrorToast(this, e));
    }

    @Override
    public void onProgress(final ExportTable table, final int total, final int current) {
        runOnUiThread(new ImportProgressUpdate(this, table, total, current));
    }

    @Override
    public void onComplete() {
        stats.markImported();
        runOnUiThread(new ImportHideTask(this));
        synchronized (lock) {
            importTask = null;
            importThread = null;
        }
    }

    static void updateImportProgress(MainActivity activity, ExportTable table, int total, int current) {
        // Percent by integer division, e.g. current 25 of total 200 gives 2500 / 200 = 12.
        activity.progressBar.setProgress(current * 100 / total);
        int title;
        if (table == ExportTable.Rules) {
            title = R.string.import_status_rules;
        } else {
            title = R.string.import_status_history;
        }
        activity.importStatusView.setText(activity.getString(title, current, total));
    }
}

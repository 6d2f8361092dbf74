/*
 * Wraps an ExportImporter so the whole import can run as a thread body; attach swaps the listener
 * so a recreated activity receives the remaining callbacks.
 */
package com.mirotra.view.main;

import android.content.Context;

import com.mirotra.dal.ExportImporter;
import com.mirotra.dal.ImportListener;

public class ImportTask implements Runnable {

    private final ExportImporter importer;

    ImportTask(Context context, ImportListener listener) {
        importer = new ExportImporter(context, listener);
    }

    public void attach(ImportListener listener) {
        importer.setListener(listener);
    }

    @Override
    public void run() {
        importer.importAll();
    }
}

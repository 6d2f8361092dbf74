/*
 * Copies rules and history from another app's export provider into the local database and reports
 * progress to a weakly held listener. importAll queries the rules URI first and the history URI
 * second. processCursor walks each cursor and passes every row to a row reader, which writes it
 * through a DAO. Listener access is synchronized on this object, so setListener can swap the
 * listener from another thread during an import.
 */
package com.mirotra.dal;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.mirotra.dal.store.RuleDao;
import com.mirotra.dal.store.history.HistoryDao;

import java.lang.ref.WeakReference;

public class ExportImporter {
    private final Context context;
    /**
     * Held weakly so the listener can be garbage-collected while an import runs; once it is gone,
     * callbacks are skipped.
     */
    private WeakReference<ImportListener> listener;
    private static final Uri rulesUri = Uri.parse("content://com.notic.export/notification_rule");
    private static final Uri historyUri = Uri.parse("content://com.notic.export/history");

    public ExportImporter(Context context, ImportListener importListener) {
        this.context = context;
        synchronized (this) {
            this.listener = new WeakReference<>(importListener);
        }
    }

    private void processCursor(Uri uri, ExportTable exportTable, CursorRowReader cursorRowReader) {
        // A null cursor, such as when no provider answers the URI, ends the pass with no progress
        // calls.
        Cursor cursor = this.context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return;
        }
        int count = cursor.getCount();
        // Progress is reported about once per 1% of rows: 250 rows give reportEvery 2 and 125
        // reports, while fewer than 100 rows give 1, so every row reports.
        int reportEvery = Math.max(1, count / 100);
        int cursorCount = 0;
        int sinceReport = 0;
        if (cursor.moveToFirst()) {
            do {
                // A row that fails to import is skipped, so one bad row does not stop the rest.
                try {
                    cursorRowReader.readRow(cursor);
                } catch (Exception e) {
                }
                cursorCount++;
                sinceReport = sinceReport + 1;
                if (sinceReport == reportEvery) {
                    synchronized (this) {
                        ImportListener importListener = this.listener.get();
                        if (importListener != null) {
                            try {
                                importListener.onProgress(exportTable, count, cursorCount);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    sinceReport = 0;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    public void importAll() {
        HelperHolder helperHolder = new HelperHolder(this.context);
        try {
            // An exception outside row reading, such as from a query, skips onComplete and goes to
            // onError instead.
            processCursor(rulesUri, ExportTable.Rules, new RuleRowImporter(this, new RuleDao(helperHolder.getHelper())));
            processCursor(historyUri, ExportTable.History, new HistoryRowImporter(this, new HistoryDao(helperHolder.getHelper())));
            synchronized (this) {
                ImportListener importListener = this.listener.get();
                if (importListener != null) {
                    try {
                        importListener.onComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e2) {
            synchronized (this) {
                ImportListener importListener = this.listener.get();
                if (importListener != null) {
                    try {
                        importListener.onError(e2);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }
    }

    public synchronized void setListener(ImportListener importListener) {
        this.listener = new WeakReference<>(importListener);
    }
}

/*
 * Imports one exported history row, copying package, title, message and timestamp but passing -1
 * as the id instead of the exported row's id.
 */
package com.mirotra.dal;

import android.database.Cursor;

import com.mirotra.dal.rule.HistoryEntry;
import com.mirotra.dal.store.history.HistoryDao;

class HistoryRowImporter implements CursorRowReader {
    final HistoryDao dao;

    HistoryRowImporter(ExportImporter exportImporter, HistoryDao historyDao) {
        dao = historyDao;
    }

    @Override
    public void readRow(Cursor cursor) {
        HistoryEntry entry = dao.fromCursor(cursor);
        dao.insert(new HistoryEntry(-1L, entry.getPackage(), entry.getTitle(), entry.getMessage(), entry.getTimestamp()));
    }
}

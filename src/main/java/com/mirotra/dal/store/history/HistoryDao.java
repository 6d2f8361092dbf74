/*
 * Stores history entries in the history table and adds history reads and deletes on top of
 * TimedDao. Clearing can remove all rows, the rows of one package, or the rows older than a given
 * time. getSummaries groups the rows by package into HistorySummary objects, each with a count and
 * the newest timestamp, and puts the package with the most recent activity first.
 */
package com.mirotra.dal.store.history;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirotra.dal.DatabaseHelper;
import com.mirotra.dal.store.SortOrder;
import com.mirotra.dal.store.TimedDao;
import com.mirotra.dal.rule.HistoryEntry;
import com.mirotra.dal.rule.Notification2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryDao extends TimedDao {
	public HistoryDao(DatabaseHelper dbHelper) {
		super("history", dbHelper);
	}

	@Override
	protected ContentValues toValues(Notification2 entry) {
		return timestampValues((HistoryEntry) entry);
	}

	public void clearAll() {
	    // A null where clause makes SQLiteDatabase.delete remove every row.
	    delete(null, null);
	}
	
	public void clearByPackage(String packageName) {
	    delete("package = ?", new String[] { packageName } );
	}
	
	public void clearBefore(Calendar cal) {
	    // The cutoff is in epoch milliseconds, and because the test is strict, a row stamped
	    // exactly at cal's time is kept.
	    delete("timestamp < ?", new String[] { Long.toString( cal.getTimeInMillis() ) } );
	}	
	
	@Override
	public HistoryEntry fromCursor(Cursor cursor) {
		long id = getId(cursor);
		String pck = getPackage(cursor);
		String title = getTitle(cursor);
		String message = getMessage(cursor);

		int timestampColumnIndex = cursor.getColumnIndex("timestamp");
		long timestampInt = cursor.getLong(timestampColumnIndex);
		Calendar timestamp = Calendar.getInstance();
		timestamp.setTimeInMillis(timestampInt);
		
		HistoryEntry entry = new HistoryEntry(id, pck, title, message, timestamp);
		return entry;
	}
	
	public List getSummaries() {
		List entries = new ArrayList<HistorySummary>();
		
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase database = dbHelper.getReadableDatabase();
			String table = getTableName();
			String groupBy = "package";
			// Ordering by max(timestamp) desc puts the package with the most recent entry first.
			String orderBy = "max(timestamp) desc";
			Cursor cursor = database.query(table, new String[]{ "package", "max(timestamp)", "count(id)" }, null,
					null, groupBy, null, orderBy, null);
			
			if (cursor.moveToFirst()) {
				do {
					String packageName = getPackage(cursor);
					// These lookups use the same expression text as the projection above, so
					// changing one without the other breaks getColumnIndex.
					int count = cursor.getInt(cursor.getColumnIndex("count(id)"));
					long latestTimestamp = cursor.getLong(cursor.getColumnIndex("max(timestamp)"));
					Calendar latest = Calendar.getInstance();
					latest.setTimeInMillis(latestTimestamp);
					HistorySummary summary = new HistorySummary(packageName, latest, count);
					entries.add(summary);
				} while (cursor.moveToNext());
			}
	
			cursor.close();
		}
		
		return entries;
	}

	public List getHistoryByPackage(String packageName) {
		// Returns the package's entries, newest first.
		return queryByTimestamp("package = ?", new String[] { packageName }, null, null, SortOrder.Descending);
	}
	
}

/*
 * Base for tables whose rows carry a timestamp column in epoch milliseconds. It adds that column
 * to the shared values and offers queries ordered by timestamp and a lookup of the newest row for
 * a package.
 */
package com.mirotra.dal.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirotra.dal.DatabaseHelper;
import com.mirotra.dal.rule.Notification2;
import com.mirotra.dal.rule.TimedNotification;

import java.util.List;

public abstract class TimedDao extends BaseDao {
	protected TimedDao(String tableName, DatabaseHelper dbHelper) {
		super(tableName, dbHelper);
	}

	@Override
	protected ContentValues baseValues(Notification2 notification) {
		return timestampValues((TimedNotification) notification);
	}
	
	protected ContentValues timestampValues(TimedNotification notification) {
		// super is called explicitly so that this call does not recurse into the override above.
		ContentValues values = super.baseValues(notification);
		values.put("timestamp", notification.getTimestamp().getTimeInMillis());
		return values;
	}

	protected List queryByTimestamp(String where, String[] whereArgs, String groupBy, String having, SortOrder order) {
		String column = "timestamp";
		// Descending gives "timestamp desc"; otherwise plain "timestamp" is used, which SQLite
		// sorts ascending.
		String orderBy = column + (order == SortOrder.Descending ? " desc" : "");
		return query(null, where, whereArgs, null, null, orderBy);
	}
	
	public TimedNotification getLatest(String packageName) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase database = dbHelper.getReadableDatabase();
			String selection = "package = ?";
			String[] selectionArgs = new String[] { packageName + "" };
			String orderBy = "timestamp desc";
			Cursor cursor = database.query(tableName, null, selection,
					selectionArgs, null, null, orderBy, "1");
			TimedNotification entry = null;
			
			if (cursor.moveToFirst()) {
				entry = (TimedNotification) fromCursor(cursor);
			}
	
			cursor.close();
	
			return entry;
		}
	}
}

/*
 * Maps PendingNotification objects to and from the pending_notification table, reading the shared
 * columns through the BaseDao helpers and adding timestamp, os_id and key.
 */
package com.mirotra.dal.store;

import android.content.ContentValues;
import android.database.Cursor;

import com.mirotra.dal.DatabaseHelper;
import com.mirotra.dal.rule.Notification2;
import com.mirotra.dal.rule.PendingNotification;

import java.util.Calendar;

public class PendingDao extends TimedDao {
	public PendingDao(DatabaseHelper dbHelper) {
		super("pending_notification", dbHelper);
	}

	@Override
	protected Notification2 fromCursor(Cursor cursor) {
		long id = getId(cursor);
		String pck = getPackage(cursor);
		String title = getTitle(cursor);
		String message = getMessage(cursor);

		int timestampColumnIndex = cursor.getColumnIndex("timestamp");
		long timestampInt = cursor.getLong(timestampColumnIndex);
		Calendar timestamp = Calendar.getInstance();
		// The column holds epoch milliseconds, the same form that timestampValues writes with
		// getTimeInMillis.
		timestamp.setTimeInMillis(timestampInt);

		int osColumnIndex = cursor.getColumnIndex("os_id");
		int osId = cursor.getInt(osColumnIndex);
		
		int keyColumnIndex = cursor.getColumnIndex("key");
		String key = cursor.getString(keyColumnIndex);

		PendingNotification entry = new PendingNotification(id, pck, title, message, timestamp, osId, key);
		return entry;
	}

	@Override
	protected ContentValues toValues(Notification2 entry) {
		// Because of this cast, only PendingNotification entries can be inserted or updated here;
		// any other type throws ClassCastException.
		PendingNotification pending = (PendingNotification) entry;

		// timestampValues already adds package, title, message and timestamp, so only the two
		// pending-specific columns follow.
		ContentValues values = timestampValues(pending);
		values.put("os_id", pending.getOsId());
		values.put("key", pending.getKey());
		return values;
	}

}

/*
 * Stores RuleEntry rows in the notification_rule table, keeping the action as its constant name,
 * the history flag as 1 or 0 and the delay as a long. Besides the BaseDao lookups, it lists the
 * distinct packages that have rules and filters rules by action, by package and action, or by
 * exact package, title, message and action.
 */
package com.mirotra.dal.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirotra.dal.DatabaseHelper;
import com.mirotra.dal.rule.Notification2;
import com.mirotra.dal.rule.RuleAction;
import com.mirotra.dal.rule.RuleEntry;

import java.util.ArrayList;
import java.util.List;

public class RuleDao extends BaseDao {
	public RuleDao(DatabaseHelper dbHelper) {
		super("notification_rule", dbHelper);
	}
	
	@Override
	protected ContentValues toValues(Notification2 entry) {
		RuleEntry rule = (RuleEntry) entry;
		
		ContentValues values = baseValues(rule);
		// The constant name is stored so that fromCursor can rebuild the action with Enum.valueOf.
		values.put("action", rule.getAction().name());
		values.put("history_save", rule.isHistorySave() ? 1 : 0);
		values.put("delay", rule.getDelay());
		return values;
	}

	@Override
	public RuleEntry fromCursor(Cursor cursor) {
		long id = getId(cursor);
		String pck = getPackage(cursor);
		String title = getTitle(cursor);
		String message = getMessage(cursor);

		int actionColumnIndex = cursor.getColumnIndex("action");
		String actionString = cursor.getString(actionColumnIndex);
		RuleAction action;
		// A stored string that names no constant makes valueOf throw, and the rule falls back to
		// Allow; for example, a lower-case "block" reads back as Allow.
		try {
			action = Enum.valueOf(RuleAction.class, actionString);
		} catch (Exception ex) {
			action = RuleAction.Allow;
		}

		int historySaveColumnIndex = cursor.getColumnIndex("history_save");
		// Any stored value other than 1 means history is not saved.
		boolean historySave = cursor.getInt(historySaveColumnIndex) == 1;

		int delayColumnIndex = cursor.getColumnIndex("delay");
		long delay = cursor.getLong(delayColumnIndex);

		RuleEntry entry = new RuleEntry(id, pck, title, message, action, historySave, delay);
		return entry;
	}
	
	public List getPackages() {
		List entries = new ArrayList<String>();

		synchronized (DatabaseHelper.lock) {
			// o retorno da query é um cursor
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// The distinct flag and the grouping by package both collapse duplicates, so each
			// package appears once.
			Cursor cursor = db.query(true, tableName, new String[] { "package" }, 
			                        null, null, "package", null, null, null);

			if (cursor.moveToFirst()) {
				do {
					// getPackage finds the column by name, which works because "package" is the
					// only column requested.
					String packageName = getPackage(cursor);
					entries.add(packageName);
				} while (cursor.moveToNext());
			}

			cursor.close();
		}

		return entries;
	}

	public List getByAction(RuleAction action) {
        return query(null, "action = ?", new String[] { action.name() }, null, null, null);
	}
	
	public List getByPackageAndAction(String packageName, RuleAction action) {
        return query(null, "package = ? AND action = ?", new String[] { packageName, action.name() }, null, null, null);
    }
	
	public List getByPackageTitleMessageAction(String packageName, String title, String message, RuleAction action) {
        return query(null, "package = ? AND title = ?  AND message = ? AND action = ?", 
        		      new String[] { packageName, title, message, action.name() }, null, null, null);
    }
}

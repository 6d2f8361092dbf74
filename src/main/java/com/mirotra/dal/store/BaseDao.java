/*
 * Gives shared SQLite access to the notification tables: each subclass names a table and supplies
 * fromCursor and toValues, and this class runs the deletes, inserts, updates and queries against
 * that table. Every database call runs in a block synchronized on DatabaseHelper.lock, so calls
 * from all the DAOs that share that lock take turns. Rows are read by column name (id, package,
 * title, message), and each query turns every cursor row into a Notification2 through fromCursor
 * before it closes the cursor.
 */
package com.mirotra.dal.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirotra.dal.DatabaseHelper;
import com.mirotra.dal.rule.Notification2;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao {
	protected DatabaseHelper dbHelper;
	protected String tableName;

	BaseDao(String tableName, DatabaseHelper dbHelper) {
		this.tableName = tableName;
		this.dbHelper = dbHelper;
	}

	public void deleteById(long id) {
		// Appending "" turns the long into the string bind argument that the delete API takes.
		delete("id = ?", new String[]{id + ""});
	}

	protected void delete(String where, String[] whereArgs) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.delete(tableName, where, whereArgs);
		}
	}
	
	/**
	 * Package-private so that TimedDao can override it; each subclass's toValues starts from these
	 * columns and adds its own.
	 */
	ContentValues baseValues(Notification2 notification) {
		ContentValues values = new ContentValues();
		values.put("package", notification.getPackage());
		values.put("title", notification.getTitle());
		values.put("message", notification.getMessage());
		return values;
	}

	public List getAll() {
		// With no selection, every row of the table comes back in the database's default order.
		return query(null, null, null, null, null, null);
	}

	protected abstract Notification2 fromCursor(Cursor cursor);

	protected long getId(Cursor cursor) {
		int idColumnIndex = cursor.getColumnIndex("id");
		long id = cursor.getLong(idColumnIndex);
		return id;
	}
	
	public Notification2 getById(long id) {
		synchronized (DatabaseHelper.lock) {
			// o retorno da query é um cursor
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Null columns fetch every column, which fromCursor needs because it reads by name.
			Cursor cursor = db.query(tableName, null, "id = ?",
					new String[] { id + "" }, null, null, null);
			Notification2 entry = null;

			// When no row has this id, moveToFirst fails and null is returned.
			if (cursor.moveToFirst()) {
				entry = fromCursor(cursor);
			}

			cursor.close();

			return entry;
		}
	}

	public List getByPackage(String packageName) {
		return query(null, "package = ?", new String[] { packageName }, null, null, null);
	}
	
	public List getByPackageTitleMessage(String packageName, String title, String message) {
		// All three columns must match exactly; this is not the wildcard and substring logic of
		// RuleEntry.matches.
		return query(null, "package = ? AND title = ?  AND message = ?", new String[] { packageName, title, message }, null, null, null);
	}
	
	protected List query(String[] columns, String selection, String[] selectionArgs, String groupBy, 
							String having, String orderBy) {
		synchronized (DatabaseHelper.lock) {
			// o retorno da query é um cursor
			List entries = new ArrayList<Notification2>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query(tableName, null, selection,
					selectionArgs, groupBy, having, orderBy);

			// Checking moveToFirst before the do-while makes an empty result give an empty list
			// instead of reading a missing row.
			if (cursor.moveToFirst()) {
				do {
					Notification2 entry = fromCursor(cursor);
					entries.add(entry);
				} while (cursor.moveToNext());
			}

			// The cursor can be closed here because the entries already hold the values read from
			// it.
			cursor.close();

			return entries;
		}
	}
	
	protected abstract ContentValues toValues(Notification2 entry);
	
	protected String getPackage(Cursor cursor) {
		int columnIndex = cursor.getColumnIndex("package");
		String value = cursor.getString(columnIndex);
		return value;
	}

	protected String getTableName() {
		return tableName;
	}
	
	protected String getMessage(Cursor cursor) {
		int columnIndex = cursor.getColumnIndex("message");
		String value = cursor.getString(columnIndex);
		return value;
	}

	protected String getTitle(Cursor cursor) {
		int columnIndex = cursor.getColumnIndex("title");
		String value = cursor.getString(columnIndex);
		return value;
	}
	
	public long insert(Notification2 entry) {
		// toValues runs before the lock is taken; insert returns the new row id, or -1 when
		// SQLiteDatabase.insert fails.
		ContentValues values = toValues(entry);
		
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			return db.insert(tableName, null, values);
		}
	}
	
	public void update(long id, Notification2 entry) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = toValues(entry);
			// The row is chosen by the id argument, not by the entry's own id.
			db.update(tableName, values, "id = ?", new String[] { id + "" });
		}
	}
}

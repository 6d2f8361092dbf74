/*
 * Creates and migrates the SQLite database that holds notification rules, pending notifications
 * and history, and hands out one shared helper per process. A fresh install at schema version 3
 * creates all three tables with every column. onUpgrade instead adds the history_save and delay
 * columns to an older notification_rule table, step by step. The version-2 step also reads the app
 * settings to carry the saved history preference into existing Allow rules.
 */
package com.mirotra.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mirotra.model.mode.AppSettings;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final Object lock = new Object();
    private static DatabaseHelper instance = null;
    private Context context;

    private DatabaseHelper(Context context) {
        super(context, "noticlickdb", null, 3);
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; holding the application
     * context means the singleton never keeps an activity alive.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder("---Creating ");
        builder.append(getDatabaseName());
        builder.append("---");
        String str =  builder.toString();
        Log.d("DB", str);
        db.execSQL("CREATE TABLE notification_rule (id INTEGER PRIMARY KEY AUTOINCREMENT , package TEXT, title TEXT, message TEXT, action TEXT, history_save INTEGER, delay INTEGER);");
        db.execSQL("CREATE TABLE pending_notification (id INTEGER PRIMARY KEY AUTOINCREMENT , package TEXT, title TEXT, message TEXT, timestamp INTEGER, os_id INTEGER, key TEXT);");
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT , package TEXT, title TEXT, message TEXT, timestamp INTEGER);");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppSettings settings;
        ContentValues upd;

        // The steps add up, so a version-1 database runs both blocks in order.
        if (oldVersion < 2) {
            //** add save history field
            db.execSQL("ALTER TABLE notification_rule ADD COLUMN history_save INTEGER DEFAULT 1");

            settings = new AppSettings(this.context);
            // The new column gives every existing rule history_save 1; when saving was switched
            // off in settings, Allow rules are set to 0 to match that setting.
            if(settings.isSaveAllowed() == false) {
                upd = new ContentValues();
                upd.put("history_save", 0);
                db.update("notification_rule", upd, "action = ?", new String[]{"Allow"});
            }
        }

        if (oldVersion < 3) {
            //** add delay field
             db.execSQL("ALTER TABLE notification_rule ADD COLUMN delay INTEGER DEFAULT 0");

        }


    }


}

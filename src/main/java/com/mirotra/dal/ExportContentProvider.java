/*
 * Read-only content provider that exposes the rules and history tables to two named outside
 * packages. query first checks the calling package, then maps the URI path to a table name through
 * the static UriMatcher. It then runs the query on the shared database with the caller's
 * projection, selection and sort order. Every other ContentProvider operation throws
 * UnsupportedOperationException.
 */
package com.mirotra.dal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.mirotra.model.log.AppLog;

public class ExportContentProvider extends ContentProvider
{
    public static final String AUTHORITY = "com.notic.pro.export";

    private static final int uriRules = 1;
    private static final int uriHistory = 2;

    private static final UriMatcher uriMatcher;
    /**
     * Public URIs built from the authority and the same table paths that the matcher registers
     * below.
     */
    public static final Uri rulesUri = Uri.parse("content://" + AUTHORITY + "/" + "notification_rule");
    public static final Uri historyUri = Uri.parse("content://" + AUTHORITY + "/" + "history");


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public String getType(Uri uri)
    {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        AppLog.logEmpty();
        String callingPackage = getCallingPackage();
        // Access needs a known calling package, a context, a caller other than this app itself,
        // and a caller among the two listed packages; in any other case query returns null instead
        // of a cursor.
        boolean isAccessAllowed = false;
        if (callingPackage != null) {
            Context context = getContext();
            if (context != null) {
                String ownPackage = context.getPackageName();
                if (!ownPackage.equals(callingPackage)) {
                    isAccessAllowed = callingPackage.equals("com.notic") || callingPackage.equals("com.notic.pro");
                }

            }

        }
        if(isAccessAllowed == false) {
            return null;
        }

        String table = null;
        switch(uriMatcher.match(uri))
        {
            case uriRules:
                table = "notification_rule";
                break;
            case uriHistory:
                table = "history";
                break;
        }

        if(table == null) {
            return null;
        }

        // A new holder for each query still resolves to the process-wide DatabaseHelper singleton,
        // so every query shares one database.
        HelperHolder helperHolder = new HelperHolder(getContext());
        DatabaseHelper helper = helperHolder.getHelper();
        SQLiteDatabase db = helper.getReadableDatabase();
        // The cursor is handed back open, and the caller must close it.
        return db.query(table,  projection,  selection, selectionArgs,  null, null,  sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public boolean onCreate()
    {
        return false;
    }

    static {
        // URIs that match neither path return NO_MATCH, which no case handles, so table stays null.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "notification_rule", uriRules);
        uriMatcher.addURI(AUTHORITY, "history", uriHistory);
    }
}

/*
 * Fetches the shared DatabaseHelper on first use and caches it for the DAOs that subclasses build.
 */
package com.mirotra.dal;

import android.content.Context;

//** Purpose - hold unique reference of helper
public class HelperHolder {
    private DatabaseHelper helper;
    private final Context context;


    public HelperHolder(Context context) {
        this.context = context;
    }

    protected DatabaseHelper getHelper() {
        if(helper == null) {
            helper = DatabaseHelper.getInstance(this.context);
        }
        return helper;
    }


}

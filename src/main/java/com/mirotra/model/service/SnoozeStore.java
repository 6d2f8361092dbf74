/*
 * Remembers recently seen ongoing notifications by key, title and text, so NotificationInterceptor
 * counts a snoozed notification only once when it reappears. Records live in memory: the
 * constructor loads them from a private preferences file, and only persist writes them back.
 * Records older than 62 minutes are dropped on load and on each check. All access to the list goes
 * through lock.
 */
package com.mirotra.model.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirotra.model.log.AppLog;
import com.mirotra.model.mode.BasePrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnoozeStore extends BasePrefs {
    // Entries older than this are dropped.
    private static final long SNOOZED_CLAMP_MS = 60*60*1000 + 2*60*1000;

    private List<SnoozeRecord> entries;
    private final Object lock = new Object();

    // Drop expired entries from the list:
    private List<SnoozeRecord> pruneExpired(List<SnoozeRecord> entries)
    {
        ArrayList<SnoozeRecord> filtered = new ArrayList<>();
        // Always returns a new list, and null or empty input gives an empty one. A record is kept
        // when timestamp >= now - 3,720,000, so one seen exactly 62 minutes ago survives.
        if (entries == null || entries.size() == 0)
            return filtered;
        long now = System.currentTimeMillis();
        try {
            for (int ii = 0; ii < entries.size(); ++ii)
                if (entries.get(ii).timestamp >= now - SNOOZED_CLAMP_MS)
                    filtered.add(entries.get(ii));
        } catch(NullPointerException e) {
            AppLog.logException(e);
        }

        return filtered;
    }


    private List<SnoozeRecord> loadEntries() {
        String serializedEntries = getString2("snoozed_cache", "");
        // When nothing is stored yet, the result is an empty list.
        if (serializedEntries.length() == 0)
            return new ArrayList<SnoozeRecord>();

        ArrayList<SnoozeRecord> list = new ArrayList<>();
        // Each record is an object with k (key), t (title), m (text) and ts (timestamp). A parse
        // error stops reading, but records read before it are kept.
        try {
            JSONArray a = new JSONArray(serializedEntries);
            for (int ii = 0; ii < a.length() ; ++ii) {
                JSONObject obj = a.getJSONObject(ii);
                String key = obj.getString("k");
                String title = obj.getString("t");
                String text = obj.getString("m");
                long timestamp = obj.getLong("ts");
                list.add(new SnoozeRecord(key, title, text, timestamp));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pruneExpired(list);
    }

    private String serializeEntries(List<SnoozeRecord> entries)
    {
        JSONArray a = new JSONArray();
        // A record whose fields can't be put is left out of the array; the others are still
        // written.
        for (SnoozeRecord entry: entries) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("k", entry.key);
                obj.put("t", entry.title);
                obj.put("m", entry.text);
                obj.put("ts", entry.timestamp);
                a.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return a.toString();
    }


    SnoozeStore(Context context) {
        super(context);
        synchronized(lock) {
            entries = loadEntries();
        }

    }

    @Override
    protected SharedPreferences getPrefs() {
        // Uses a preferences file separate from the app's other settings.
        return context.getApplicationContext().getSharedPreferences("PREFS_TMP", Context.MODE_PRIVATE);
    }


    void persist() {
        synchronized(lock) {
            putString("snoozed_cache", serializeEntries(entries));
        }
    }


    // Record an entry and return *true* if it's a duplicate.
    boolean checkAndRecord(String key, String title, String text) {
        AppLog.logMessage("k: " + key + ", t: " + title + ", msg: " + text);

        synchronized(lock) {
            // Clean out any old entries:
            List<SnoozeRecord> entries = pruneExpired(this.entries);
            // Serialize the pruned list (the result is not stored here):
            String newRecords = serializeEntries(entries);
            this.entries = entries;

            // Look for a matching entry and refresh its timestamp:
            for (SnoozeRecord entry : entries) {
                // All three fields must match. Refreshing the timestamp restarts the 62-minute
                // window, so a notification that keeps returning stays recognised.
                if (entry.key.equals(key) && entry.title.equals(title) && entry.text.equals(text)) {
                    entry.timestamp = System.currentTimeMillis();
                    return true;
                }
            }

            // A new record gets the current time; the list only shrinks through pruning.
            this.entries.add(new SnoozeRecord(key, title, text, System.currentTimeMillis()));
        }

        return false;
    }

}

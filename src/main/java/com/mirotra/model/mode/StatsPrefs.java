/*
 * Keeps usage counters and run state in the private preference file: the blocked and total counts,
 * last run time, first-run flag, enabled switch, chosen page type and import status. Each counter
 * is read, incremented and committed one key at a time.
 */
package com.mirotra.model.mode;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirotra.model.PageType;
import com.mirotra.model.update.ConflictChecker;

public class StatsPrefs extends BasePrefs {

	public StatsPrefs(Context context) {
		super(context);
	}

	private void incrementCount(String counterKey) {
		int cnt = getPrefs().getInt(counterKey, 0);
		cnt += 1;
		SharedPreferences.Editor editor = getEditor();
		editor.putInt(counterKey, cnt);
		editor.commit();
	}

	public int getBlockedCount() {
		return getPrefs().getInt("blocked", 0);
	}

	public long getLastRun() {
		long lastRun = getPrefs().getLong("last_run", -1);
		// first_run is cleared only here, after updateLastRun has stored a time. isFirstRun
		// therefore stays true until a getLastRun call finds a stored value; -1 means no run has
		// been recorded.
		if (lastRun != -1 && isFirstRun()) {
			SharedPreferences.Editor editor = getEditor();
			editor.putBoolean("first_run", false);
			editor.commit();
		}
		return lastRun;
	}

	public PageType getPageType() {
		// Stored by name, so an unknown stored name makes valueOf throw IllegalArgumentException.
		return PageType.valueOf(getPrefs().getString("page_type", PageType.Allow.name()));
	}

	public int getTotalCount() {
		return getPrefs().getInt("total", 0);
	}

	public void incrementBlocked() {
		incrementCount("blocked");
	}

	public void incrementTotal() {
		incrementCount("total");
	}

	public boolean isEnabled() {
		return getPrefs().getBoolean("is_enabled", true);
	}

	public boolean isFirstRun() {
		return getPrefs().getBoolean("first_run", true);
	}

	public boolean needsImport() {
		ConflictChecker checker = new ConflictChecker(this.context);
		// If the other version is absent, the flag is set to true at once, so later calls return
		// false even if that version is installed afterwards.
		if (!checker.isOtherVersionInstalled()) {
			SharedPreferences.Editor editor = getEditor();
			editor.putBoolean("did_import", true);
			editor.commit();
			return false;
		}
		return !getPrefs().getBoolean("did_import", false);
	}

	public void markImported() {
		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean("did_import", true);
		editor.commit();
	}

	public void updateLastRun() {
		long date = System.currentTimeMillis();
		SharedPreferences.Editor editor = getEditor();
		editor.putLong("last_run", date);
		editor.commit();
	}

	public void setEnabled(boolean value) {
		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean("is_enabled", value);
		editor.commit();
	}

	public void setPageType(PageType type) {
		String str = type.name();
		SharedPreferences.Editor editor = getEditor();
		editor.putString("page_type", str);
		editor.commit();
	}
}

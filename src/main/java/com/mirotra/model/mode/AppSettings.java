/*
 * Reads and writes user settings in the default shared preferences: history retention days,
 * notification filter mode, whether allowed notifications are saved, and the theme. getPrefs is
 * overridden, and BasePrefs.getEditor goes through getPrefs, so writes land in the same default
 * file that reads use rather than in the private BasePrefs file.
 */
package com.mirotra.model.mode;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mirotra.model.log.AppLog;
import com.notic.pro.R;

public class AppSettings extends BasePrefs {

	public AppSettings(Context context) {
		super(context);
	}

	@Override
	protected SharedPreferences getPrefs() {
		return PreferenceManager.getDefaultSharedPreferences(this.context);
	}

	public int getDeleteAfterDays() {
		String str = getPrefs().getString("delete_from_history_after", "14");
		// The value is kept as a string, which setDeleteAfterDays also writes. An empty string
		// means 0, a non-numeric string makes parseInt throw NumberFormatException, and a stored
		// "-3" is clamped to 0.
		int v = str.length() == 0 ? 0 : Integer.parseInt(str);
		if (v < 0) {
			v = 0;
		}
		return v;
	}

	public NotificationMode getNotificationMode() {
		NotificationMode defaultMode = Capabilities.isAvailable() ? NotificationMode.ExceptOngoing : NotificationMode.All;
		try {
			String def = defaultMode.name();
			NotificationMode mode = NotificationMode.valueOf(getPrefs().getString("rule_notifications_mode", def));
			// A stored ExceptOngoing while Capabilities.isAvailable() is false is rewritten to All
			// and persisted. An unparseable stored name instead reaches the catch and returns All
			// without writing anything.
			if (mode == NotificationMode.ExceptOngoing && !Capabilities.isAvailable()) {
				SharedPreferences.Editor editor = getEditor();
				editor.putString("rule_notifications_mode", NotificationMode.All.name());
				editor.commit();
				return NotificationMode.All;
			}
			return mode;
		} catch (Exception ex) {
			AppLog.logException(ex);
			return NotificationMode.All;
		}
	}

	public boolean isSaveAllowed() {
		return getPrefs().getBoolean("save_allowed_notifications", false);
	}

	public void setDeleteAfterDays(int value) {
		String v = "" + value;
		SharedPreferences.Editor editor = getEditor();
		editor.putString("delete_from_history_after", v);
		editor.commit();
	}

	public void setNotificationMode(NotificationMode mode) {
		String str = mode.name();
		SharedPreferences.Editor editor = getEditor();
		editor.putString("rule_notifications_mode", str);
		editor.commit();
	}

	public void applyTheme(Activity activity) {
		Theme theme = getPrefs().getBoolean("dark_theme", false) ? Theme.Dark : Theme.Light;
		if (theme == Theme.Dark) {
			activity.setTheme(R.style.AppDarkTheme);
		} else {
			activity.setTheme(R.style.AppTheme);
		}
	}
}

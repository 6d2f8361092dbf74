/*
 * Schedules version checks in the default shared preferences using a stored interval in days and a
 * last-check time, both written asynchronously with apply.
 */
package com.mirotra.model.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class UpdatePrefs {

	private Context context;

	public UpdatePrefs(Context context) {
		this.context = context;
	}

	public boolean isCheckDue() {
		int daysToCheck = PreferenceManager.getDefaultSharedPreferences(this.context).getInt("version_check_frequency", 1);
		long lastCheckDate = PreferenceManager.getDefaultSharedPreferences(this.context).getLong("version_check_last_date", 0);
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(lastCheckDate);
		// A missing last date counts as the epoch, so the first check is due. Example: after a
		// check on Monday at 10:00 with interval 1, the next check is due only after Tuesday at
		// 10:00, because before is strict.
		date.add(Calendar.DATE, daysToCheck);
		Calendar now = Calendar.getInstance();
		return date.getTime().before(now.getTime());
	}

	public void markChecked() {
		// Stores the current time, which isCheckDue counts the interval from.
		long date = Calendar.getInstance().getTimeInMillis();
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
		editor.putLong("version_check_last_date", date);
		editor.apply();
	}

	public void resetFrequency() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
		// Back to a one-day interval. setFrequencyFourDays stores 4.
		editor.putInt("version_check_frequency", 1);
		editor.apply();
	}

	public void setFrequencyFourDays() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
		editor.putInt("version_check_frequency", 4);
		editor.apply();
	}
}

/*
 * Decides when to offer rating the app, using the blocked count that StatsPrefs increments and a
 * stored last-offer date.
 */
package com.mirotra.model.mode;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class RatePrefs extends StatsPrefs {

	public RatePrefs(Context context) {
		super(context);
	}

	public boolean shouldOfferRate() {
		int blockedMin = 25;
		int toDays = 4;
		// Offers only once at least 25 notifications have been blocked and while rate_was_done is
		// true; markRateDone sets it to false, which stops all offers. With no stored date, the
		// default equals the check date, so the first eligible call returns true and stores now.
		// Example: with an offer stored on day 10, the result is false on day 13 and true again
		// from day 14.
		if (getPrefs().getInt("blocked", 0) >= blockedMin && getPrefs().getBoolean("rate_was_done", true)) {
			Calendar checkDate = Calendar.getInstance();
			checkDate.add(Calendar.DAY_OF_YEAR, -toDays);
			Calendar lastDate = checkDate;
			if (getPrefs() != null) {
				long last = getPrefs().getLong("rate_offer_date", checkDate.getTimeInMillis());
				lastDate = Calendar.getInstance();
				lastDate.setTimeInMillis(last);
			}
			if (lastDate.getTimeInMillis() <= checkDate.getTimeInMillis()) {
				//reset date
				long now = Calendar.getInstance().getTimeInMillis();
				SharedPreferences.Editor editor = getEditor();
				editor.putLong("rate_offer_date", now);
				editor.commit();
				return true;
			}
		}
		return false;
	}

	public void markRateDone() {
		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean("rate_was_done", false);
		editor.commit();
	}
}

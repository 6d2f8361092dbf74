/*
 * Checks preference-backed rules with real SharedPreferences under Robolectric. It covers when a
 * rate prompt is offered, when an update check is due, what AppSettings returns for missing or
 * invalid values, and how StatsPrefs ends the first run. Dates are moved by writing earlier
 * timestamps straight into the stores the classes read.
 */
package com.mirotra.model.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.mirotra.Fixtures;
import com.mirotra.model.update.UpdatePrefs;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest extends Fixtures {

    @Test
    public void rateIsOfferedAfterTwentyFiveBlocksAtMostEveryFourDays() {
        RatePrefs rate = new RatePrefs(app);
        // 24 blocks are one short of the threshold; the 25th makes the offer due.
        for (int i = 0; i < 24; i++) {
            rate.incrementBlocked();
        }
        assertFalse(rate.shouldOfferRate());
        rate.incrementBlocked();
        assertTrue(rate.shouldOfferRate());
        // Offering records rate_offer_date, so asking again straight away returns false.
        assertFalse(rate.shouldOfferRate());

        Calendar fiveDaysAgo = Calendar.getInstance();
        fiveDaysAgo.add(Calendar.DAY_OF_YEAR, -5);
        // Backdating the offer by five days, past the four-day gap, makes it due again.
        app.getSharedPreferences("PREFS_PRIVATE", 0).edit().putLong("rate_offer_date", fiveDaysAgo.getTimeInMillis()).commit();
        assertTrue(rate.shouldOfferRate());

        app.getSharedPreferences("PREFS_PRIVATE", 0).edit().putLong("rate_offer_date", fiveDaysAgo.getTimeInMillis()).commit();
        // markRateDone stops further offers even when the date alone would allow one.
        rate.markRateDone();
        assertFalse(rate.shouldOfferRate());
    }

    @Test
    public void updateCheckIsDueAfterItsInterval() {
        UpdatePrefs update = new UpdatePrefs(app);
        assertFalse(update.isCheckDue());
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.add(Calendar.DAY_OF_YEAR, -2);
        // Two days since the last check passes the default interval, but not the four-day one set
        // next.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("version_check_last_date", twoDaysAgo.getTimeInMillis()).commit();
        assertTrue(update.isCheckDue());
        update.setFrequencyFourDays();
        assertFalse(update.isCheckDue());
        update.resetFrequency();
        assertTrue(update.isCheckDue());
    }

    @Test
    public void settingsFallBackToTheirDefaults() {
        AppSettings settings = new AppSettings(app);
        assertEquals(14, settings.getDeleteAfterDays());
        settings.setDeleteAfterDays(-3);
        // A negative day count reads back as 0.
        assertEquals(0, settings.getDeleteAfterDays());
        assertEquals(NotificationMode.ExceptOngoing, settings.getNotificationMode());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("rule_notifications_mode", "Sometimes").commit();
        // An unknown mode name falls back to All, while no stored value gives ExceptOngoing.
        assertEquals(NotificationMode.All, settings.getNotificationMode());
        assertFalse(settings.isSaveAllowed());
    }

    @Test
    public void firstRunEndsOnlyOnceARunIsRecordedAndReadBack() {
        StatsPrefs stats = new StatsPrefs(app);
        // -1 means no run has been recorded yet.
        assertEquals(-1, stats.getLastRun());
        assertTrue(stats.isFirstRun());
        stats.updateLastRun();
        // Recording a run leaves the first run on until getLastRun reads it back.
        assertTrue(stats.isFirstRun());
        stats.getLastRun();
        assertFalse(stats.isFirstRun());
    }
}

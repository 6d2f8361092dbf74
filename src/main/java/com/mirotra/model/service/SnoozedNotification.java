package com.mirotra.model.service;

import com.mirotra.dal.rule.PendingNotification;

import java.util.Calendar;

public class SnoozedNotification {
    private long expiresAt;
    private PendingNotification entry;

    public SnoozedNotification(String sbnPackage, int sbnId, String sbnKey, long delay) {
        Calendar myNow = Calendar.getInstance();
        // The expiry is absolute, in epoch ms. Created at 1,000,000 with a delay of 10,000, it
        // expires at 1,010,000 and is due from 1,005,000.
        expiresAt = myNow.getTimeInMillis() + delay;

        // Only a minimal amount of info is needed for this notification:
        entry = new PendingNotification(sbnId, sbnPackage, "", "", myNow, sbnId, sbnKey);
    }


    // Returns *true* if dismissed:
    public boolean dismissIfDue(long now, NotificationInterceptor interceptor) {
        // 5 seconds before it is due to expire:
        if (now >= expiresAt - 5000) {
            interceptor.cancelById(entry.getPackage(), entry.getOsId(), entry.getKey());
            return true;
        }

        return false;
    }

    public long getExpiresAt() {
        return expiresAt;
    }
}

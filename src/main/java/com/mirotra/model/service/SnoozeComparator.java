package com.mirotra.model.service;

import java.util.Comparator;

// We sort in ascending order:
class SnoozeComparator implements Comparator<SnoozedNotification> {

    public int compare(SnoozedNotification notification1, SnoozedNotification notification2)
    {
        // Earliest expiry comes first, so SnoozeQueue only ever inspects first().
        return (int)(notification1.getExpiresAt() - notification2.getExpiresAt());
    }
}

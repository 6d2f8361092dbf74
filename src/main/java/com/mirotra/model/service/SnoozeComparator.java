package com.mirotra.model.service;

import java.util.Comparator;

// We sort in ascending order:
class SnoozeComparator implements Comparator<SnoozedNotification> {

    public int compare(SnoozedNotification notification1, SnoozedNotification notification2)
    {
        // Earliest expiry comes first, so SnoozeQueue only ever inspects first(). Equal expiries
        // still differ, so the TreeSet keeps both.
        int order = Long.compare(notification1.getExpiresAt(), notification2.getExpiresAt());
        return order != 0 ? order : Integer.compare(System.identityHashCode(notification1), System.identityHashCode(notification2));
    }
}

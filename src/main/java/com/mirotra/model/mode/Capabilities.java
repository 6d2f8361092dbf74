/*
 * Answers what the platform supports by comparing the running API level with 26 (Oreo). Snoozing,
 * foreground services, isAvailable and supportsNewModes all come down to that one comparison.
 */
package com.mirotra.model.mode;

import android.os.Build;

/**
 * What the platform offers to the notification filter.
 */
public class Capabilities {

    /**
     * Ongoing notifications can be snoozed from API 26.
     */
    public static boolean supportsSnooze() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Services can be started in the foreground from API 26.
     */
    public static boolean supportsForeground() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * The ExceptOngoing mode needs snoozing.
     */
    public static boolean isAvailable() {
        return supportsSnooze();
    }

    /**
     * Delegates to isAvailable, so new modes appear on exactly the API levels where snoozing does;
     * changing supportsSnooze moves all three answers together.
     */
    public static boolean supportsNewModes() {
        return isAvailable();
    }
}

/*
 * Holds one seen ongoing notification's key, title and text, with the time in milliseconds it was
 * last seen.
 */
package com.mirotra.model.service;

class SnoozeRecord {
    String key;
    long timestamp;
    String title;
    String text;

    SnoozeRecord(String key, String title, String text, long timestamp)
    {
        this.key = key;
        this.timestamp = timestamp;
        this.title = title;
        this.text = text;
    }
}

/*
 * Adds a Calendar timestamp to the base notification; the constructor is protected, so outside
 * this package only subclasses create it.
 */
package com.mirotra.dal.rule;

import java.util.Calendar;

public class TimedNotification extends Notification2 {
	private final Calendar timestamp;
	
	protected TimedNotification(long id, String packageName, String title, String message, Calendar timestamp) {
		super(id, packageName, title, message);
		this.timestamp = timestamp;
	}

	public Calendar getTimestamp() {
		return timestamp;
	}
}

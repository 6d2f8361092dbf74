/*
 * A notification kept in history with its timestamp; it adds nothing to TimedNotification and
 * HistoryDao builds and stores it.
 */
package com.mirotra.dal.rule;

import java.util.Calendar;

public class HistoryEntry extends TimedNotification {
	public HistoryEntry(long id, String packageName, 
					String title, String message, Calendar timestamp) {
		super(id, packageName, title, message, timestamp);
	}
}

/*
 * A timed notification that also carries an integer osId and a string key, which PendingDao writes
 * to the os_id and key columns.
 */
package com.mirotra.dal.rule;

import java.util.Calendar;

public class PendingNotification extends TimedNotification {
	private final int osId;
	private final String key;

	public PendingNotification(long id, String packageName, 
					String title, String message, Calendar timestamp, int osId, String key) {
		super(id, packageName, title, message, timestamp);
		
		this.osId = osId;
		this.key = key;
	}
	
	public String getKey() {
		return key;
	}
	
	public int getOsId() {
		return osId;
	}
}

/*
 * Read-only figures for one package, built by HistoryDao.getSummaries: the number of entries and
 * the newest timestamp; the package-private constructor keeps creation inside this package.
 */
package com.mirotra.dal.store.history;

import java.util.Calendar;

public class HistorySummary {
	private final int count;
	private final Calendar lastTimestamp;
	private final String packageName;
	
	HistorySummary(String packageName, Calendar lastTimestamp, int count) {
		this.packageName = packageName;
		this.lastTimestamp = lastTimestamp;
		this.count = count;
	}
	
	public int getCount() {
		return count;
	}

	public String getPackageName() {
		return packageName;
	}

	public Calendar getLastTimestamp() {
		return lastTimestamp;
	}
}

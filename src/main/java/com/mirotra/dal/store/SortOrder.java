/*
 * Sort direction for TimedDao.queryByTimestamp; any value other than Descending sorts ascending.
 */
package com.mirotra.dal.store;

public enum SortOrder {
	Ascending, 
	Descending
}

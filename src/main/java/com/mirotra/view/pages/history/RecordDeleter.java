/*
 * Empty marker for HistoryGroupAdapter's owner; deleteRecordAt casts it to HistoryFragment.
 */
package com.mirotra.view.pages.history;

public interface RecordDeleter {


}

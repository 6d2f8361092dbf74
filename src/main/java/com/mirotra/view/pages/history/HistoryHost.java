/*
 * Empty marker for HistoryItemAdapter's owner; row actions cast it to
 * HistoryForApplicationActivity.
 */
package com.mirotra.view.pages.history;

public interface HistoryHost {

}

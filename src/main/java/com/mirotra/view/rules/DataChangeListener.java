/*
 * Callback for code that must react after the underlying data has changed.
 */
package com.mirotra.view.rules;

public interface DataChangeListener {
	public void onDataChanged();
}

/*
 * Runnable posted to the UI thread after fetching; it hands the checker to
 * UpdateChecker.notifyResult.
 */
package com.mirotra.model.update;

class ShowResultTask implements Runnable {
	final UpdateChecker checker;

	ShowResultTask(UpdateChecker checker) {
		super();
		this.checker = checker;
	}

	public void run() {
		UpdateChecker.notifyResult(this.checker);
	}
}

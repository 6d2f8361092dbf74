/*
 * Runnable that UpdateChecker.run posts to the UI thread before fetching; it reads the checker's
 * listener.
 */
package com.mirotra.model.update;

class ShowDialogTask implements Runnable {
	final UpdateChecker checker;

	ShowDialogTask(UpdateChecker checker) {
		super();
		this.checker = checker;
	}

	public void run() {
		if (this.checker.listener == null) {
			throw null;
		}
	}
}

/*
 * Checks for a newer app version off the main thread and reports the answer on the UI thread. run
 * posts ShowDialogTask, fetches through VersionClient, records success in checked, then posts
 * ShowResultTask, whose notifyResult reads checked and the fetched fields. The listener must be a
 * MainActivityBase, because notifyResult casts it.
 */
package com.mirotra.model.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.mirotra.view.main.MainActivityBase;

import java.io.IOException;

public class UpdateChecker implements Runnable {

	/**
	 * Volatile because run writes it on the worker thread and notifyResult reads it on the UI
	 * thread.
	 */
	private volatile boolean checked = false;
	UpdateListener listener;
	private String packageName;
	private VersionClient versionClient;
	private int versionCode;
	private String language;
	private Activity activity;

	public UpdateChecker(UpdateListener listener, Context context, String locale, Activity activity) throws PackageManager.NameNotFoundException {
		this.language = locale;
		this.packageName = context.getPackageName();
		this.versionCode = context.getPackageManager().getPackageInfo(this.packageName, 0).versionCode;
		this.listener = listener;
		this.versionClient = new VersionClient();
		this.activity = activity;
	}

	static void notifyResult(UpdateChecker checker) {
		if (checker.checked) {
			// An in-app page reply leaves url empty, so it goes to saveUpdateOffer with the page
			// name. A reply that lacks text takes the same path.
			if (checker.versionClient.hasContent()) {
				((MainActivityBase) checker.listener).showUpdateOffer(checker.versionClient.getMessage(), checker.versionClient.getUrl());
			} else {
				((MainActivityBase) checker.listener).saveUpdateOffer(checker.versionClient.getInAppPage(), checker.versionClient.getMessage());

			}
		} else if (checker.listener == null) {
			throw null;
		}
	}

	@Override
	public void run() {
		try {
			this.activity.runOnUiThread(new ShowDialogTask(this));
			this.versionClient.fetch(this.versionCode, this.language, this.packageName);
			this.checked = true;
		} catch (IOException | IllegalStateException e) {
			e.printStackTrace();
			this.checked = false;
		}

		this.activity.runOnUiThread(new ShowResultTask(this));
	}

}

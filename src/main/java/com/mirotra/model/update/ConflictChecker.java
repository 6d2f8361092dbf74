/*
 * Detects whether another edition of the app is installed by asking AppInfoProvider about a
 * package name. It either warns the user with an OK-only dialog or answers the yes-or-no check
 * that StatsPrefs.needsImport uses.
 */
package com.mirotra.model.update;

import android.app.AlertDialog;
import android.content.Context;

import com.mirotra.view.apps.AppInfoProvider;
import com.notic.pro.R;

public class ConflictChecker {
	private String packageName;
	private Context context;

	public ConflictChecker(Context context) {
		this.context = context;
		this.packageName = context.getPackageName();
	}

	public void showConflictDialog() {
		// Each of the two package names checks for the other, so the dialog appears whichever
		// edition is running.
		String packageToCheck = context.getPackageName().equalsIgnoreCase("com.notic") ? "com.notic.pro" : "com.notic";
		AppInfoProvider provider = new AppInfoProvider(context);
		if (provider.isPackageInstalled(packageToCheck)) {
			new AlertDialog.Builder(this.context).setMessage(R.string.conflict_version_message).
					setPositiveButton(android.R.string.ok, null).create().show();
		}
	}

	public boolean isOtherVersionInstalled() {
		// Checks the base package, which is another version only when this code runs in another
		// package.
		String packageToCheck = "com.notic";
		AppInfoProvider provider = new AppInfoProvider(this.context);
		return !this.packageName.equalsIgnoreCase(packageToCheck) && provider.isPackageInstalled(packageToCheck);
	}
}

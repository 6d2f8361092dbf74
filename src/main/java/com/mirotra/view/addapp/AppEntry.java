/*
 * One row of the app picker: an ApplicationInfo plus a label fetched from AppInfoProvider and
 * cached. initLabel and loadLabel fill the label in the same way, and only while it is still null.
 * getLabel returns null until one of them has run.
 */
package com.mirotra.view.addapp;

import android.content.pm.ApplicationInfo;

import com.mirotra.view.apps.AppInfoProvider;

public class AppEntry {
  private final ApplicationInfo info;
  private String label;

  // Entry without a package name, standing for all apps
  public AppEntry() {
    this.info = new ApplicationInfo();
    this.label = null;
  }

  public AppEntry(ApplicationInfo info) {
    this.info = info;
    this.label = null;
  }

  public String getLabel() {
    return this.label;
  }

  public void initLabel(AppInfoProvider provider) {
    if (this.label == null) {
      this.label = provider.getAppLabel(this.info, this.info.packageName);
    }

  }

  public ApplicationInfo getInfo() {
    return this.info;
  }

  public String loadLabel(AppInfoProvider provider) {
    if (this.label == null) {
      this.label = provider.getAppLabel(this.info, this.info.packageName);
    }

    return this.label;
  }
}

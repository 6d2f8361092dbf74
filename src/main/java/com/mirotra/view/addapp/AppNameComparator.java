/*
 * Orders app entries by label and puts an entry whose package name is null first. Labels are
 * compared with String.compareTo, which is case-sensitive, so "Zoom" sorts before "camera".
 */
package com.mirotra.view.addapp;

import java.util.Comparator;

class AppNameComparator implements Comparator {
  AppNameComparator(AppListAdapter adapter) {
  }

  public int compare(Object first, Object second) {
    AppEntry firstEntry = (AppEntry)first;
    AppEntry secondEntry = (AppEntry)second;
    int result;
    if (firstEntry.getInfo().packageName == null) {
      result = -1;
    } else if (secondEntry.getInfo().packageName == null) {
      result = 1;
    } else {
      result = firstEntry.getLabel().compareTo(secondEntry.getLabel());
    }

    return result;
  }
}

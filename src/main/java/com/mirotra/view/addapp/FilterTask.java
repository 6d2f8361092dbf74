/*
 * Filters allApps against an already lowercased query in the background, then replaces visibleApps
 * with the result and redraws the list on the main thread.
 */
package com.mirotra.view.addapp;

import java.util.List;

class FilterTask extends AppListLoadTask {
  private final String filter;

  FilterTask(AppListAdapter adapter, String filter) {
    super(adapter);
    this.filter = filter;
  }

  protected void onLoaded(AppListAdapter adapter, List apps) {
    adapter.visibleApps = apps;
    adapter.notifyDataSetChanged();
  }

  protected List loadInBackground(AppListAdapter adapter) {
    return AppListAdapter.filterApps(adapter, this.filter);
  }
}

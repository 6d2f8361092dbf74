/*
 * Builds the app entries in the background. On the main thread both lists receive the same list
 * object, so sorting allApps also orders the visible rows.
 */
package com.mirotra.view.addapp;

import java.util.List;

class InitialLoadTask extends AppListLoadTask {
  InitialLoadTask(AppListAdapter adapter) {
    super(adapter);
  }

  protected void onLoaded(AppListAdapter adapter, List apps) {
    adapter.allApps = apps;
    adapter.visibleApps = apps;
    AppListAdapter.sortAndShow(adapter);
    adapter.notifyDataSetChanged();
  }

  protected List loadInBackground(AppListAdapter adapter) {
    return AppListAdapter.loadApps(adapter);
  }
}

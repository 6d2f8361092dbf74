/*
 * Base for the adapter's background work: loadInBackground runs off the main thread, and onLoaded
 * receives its result on the main thread. The adapter is held weakly. If it has been collected,
 * doInBackground returns null and onLoaded is skipped.
 */
package com.mirotra.view.addapp;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.List;

abstract class AppListLoadTask extends AsyncTask<Void, Void, List> {
   private final WeakReference<AppListAdapter> adapterRef;

   AppListLoadTask(AppListAdapter adapter) {
      this.adapterRef = new WeakReference<>(adapter);
   }

   protected abstract List loadInBackground(AppListAdapter adapter);

   protected List doInBackground(Void... params) {
      AppListAdapter adapter = this.adapterRef.get();
      return adapter == null ? null : this.loadInBackground(adapter);
   }

   protected abstract void onLoaded(AppListAdapter adapter, List apps);

   protected void onPostExecute(List apps) {
      AppListAdapter adapter = this.adapterRef.get();
      if(adapter != null) {
         this.onLoaded(adapter, apps);
      }

   }
}

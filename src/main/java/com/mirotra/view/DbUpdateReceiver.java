/*
 * Broadcast receiver that, on each intent, tells every attached fragment of its owning activity
 * that implements DataChangeListener to refresh.
 */
package com.mirotra.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.mirotra.model.log.AppLog;
import com.mirotra.view.rules.DataChangeListener;

import java.util.Iterator;

public class DbUpdateReceiver extends BroadcastReceiver {
  final DozeAwareActivity activity;

  public DbUpdateReceiver(DozeAwareActivity activity) {
    super();
    this.activity = activity;
  }

  /**
   * Fragments are visited in the fragment manager's order. An exception thrown by one listener is
   * logged and does not stop the remaining fragments from being notified.
   */
  public void onReceive(Context context, Intent intent) {
    AppLog.logEmpty();
    Iterator iterator = this.activity.getSupportFragmentManager().getFragments().iterator();

    while(iterator.hasNext()) {
      Fragment fragment = (Fragment)iterator.next();
      if (fragment != null && fragment instanceof DataChangeListener) {
        DataChangeListener listener = (DataChangeListener)fragment;

        try {
          listener.onDataChanged();
        } catch (Exception e) {
          AppLog.logException(e);
        }
      }
    }

  }
}

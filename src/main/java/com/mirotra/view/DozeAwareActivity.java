/*
 * Base activity that applies the saved theme during creation and keeps a receiver for the database
 * update broadcast registered only between onResume and onPause. It also tracks whether instance
 * state has been saved. On each start it reads the previous check time from PurchasePrefs and
 * records a new one. Unless the skipCheck flag is set, a check is due after at least a minute, and
 * the listener service is found not running, it toggles the NotificationInterceptor component. It
 * then shows a dialog about whitelisting the app from battery optimisation.
 */
package com.mirotra.view;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.notic.pro.R;
import com.mirotra.model.log.AppLog;
import com.mirotra.model.mode.AppSettings;
import com.mirotra.model.service.NotificationInterceptor;
import com.mirotra.model.service.ServiceChecker;
import com.mirotra.view.apps.AppInfoProvider;
import com.mirotra.view.purchase.PurchasePrefs;

import java.util.Iterator;

public abstract class DozeAwareActivity extends AppCompatActivity {
  /**
   * True after onSaveInstanceState and false again after onCreate or onRestoreInstanceState;
   * subclasses read it through isDialogShown.
   */
  private boolean dialogShown = false;
  /**
   * Guards dialogShown so that reads and writes made on different threads see one consistent
   * value.
   */
  private final Object lock = new Object();
  protected PurchasePrefs presenter;
  protected AppSettings appSettings;
  private DbUpdateReceiver updateReceiver;

  /**
   * The installed applications are scanned only to choose the message text. The OK button merely
   * dismisses the dialog, and a cancel button is added only when showCancel is true.
   */
  private void showDozeWhitelistDialog(boolean showCancel) {
    Iterator iterator = (new AppInfoProvider(this)).getInstalledApplications().iterator();

    // MIUI devices get their own whitelist instructions
    boolean isMiui;
    while(true) {
      if (!iterator.hasNext()) {
        isMiui = false;
        break;
      }

      String packageName = ((ApplicationInfo)iterator.next()).packageName;
      if (packageName != null && packageName.startsWith("com.miui.")) {
        isMiui = true;
        break;
      }
    }

    int messageId;
    if (isMiui) {
      messageId = R.string.doze_whitelist_info_miui;
    } else {
      messageId = R.string.doze_whitelist_info;
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(messageId);
    builder.setPositiveButton(android.R.string.ok, new NoOpClickListener(this));
    if (showCancel) {
      builder.setNegativeButton(android.R.string.cancel, null);
    }

    Dialog dialog = builder.create();
    dialog.show();
  }

  private void setDialogShown(boolean shown) {
    synchronized(this.lock) {
      this.dialogShown = shown;
    }
  }

  protected boolean isDialogShown() {
    synchronized(this.lock) {
      return this.dialogShown;
    }
  }

  protected void restartServiceIfNeeded(boolean skipCheck, long lastCheck) {
    // Example: lastCheck 0 and current time 120000 give 120000, which is at least 60000, so the
    // check is due; a difference of 59999 skips everything below.
    boolean checkDue = System.currentTimeMillis() - lastCheck >= 60000L;

    if (!skipCheck && checkDue && !ServiceChecker.isServiceRunning(this)) {
      if (!ServiceChecker.isServiceRunning(this)) {
        AppLog.logEmpty();
        // Toggle the listener component off and on so the system rebinds it
        PackageManager packageManager = this.getPackageManager();
        // DONT_KILL_APP keeps the app process alive while its own component is disabled and then
        // enabled again.
        packageManager.setComponentEnabledSetting(new ComponentName(this, NotificationInterceptor.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(this, NotificationInterceptor.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        this.showDozeWhitelistDialog(false);
      } else {
        this.showDozeWhitelistDialog(false);
      }
    }

  }

  protected void onCreate(Bundle savedInstanceState) {
    // The flag is cleared and the theme applied before super.onCreate, so the theme is in place
    // before the window is set up.
    this.setDialogShown(false);
    this.appSettings = new AppSettings(this);
    this.appSettings.applyTheme(this);
    super.onCreate(savedInstanceState);
    this.presenter = new PurchasePrefs(this);
  }

  protected void onPause() {
    super.onPause();
    // Each onResume creates and registers a new receiver, so the one unregistered here is the one
    // registered most recently.
    this.unregisterReceiver(this.updateReceiver);
  }

  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    this.setDialogShown(false);
  }

  protected void onResume() {
    super.onResume();
    this.updateReceiver = new DbUpdateReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.mirotra.db_update_action");
    this.registerReceiver(this.updateReceiver, filter);
  }

  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    this.setDialogShown(true);
  }

  protected void onStart() {
    super.onStart();
    // The previous time is read before recordCheck overwrites it, so the one-minute test compares
    // against the earlier start, not this one.
    long lastCheck = this.presenter.getLastCheck();
    this.presenter.recordCheck();
    this.restartServiceIfNeeded(this.presenter.needsRestart(), lastCheck);
  }
}

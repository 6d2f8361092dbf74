/*
 * Ties the activity lifecycle to a PurchaseManager and to first-run bookkeeping. onCreate builds
 * the manager and takes the stats object from the inherited presenter field. onResume reconnects,
 * then reads the last run and the first-run flag and passes both to onFirstShowChecked. onDestroy
 * ends the connection, and purchase callbacks are forwarded to the manager.
 */
package com.mirotra.view;

import android.os.Bundle;

import com.mirotra.view.purchase.PurchaseCallback;
import com.mirotra.view.purchase.PurchaseManager;
import com.mirotra.view.purchase.PurchasePrefs;

/**
 * Connects DozeAwareActivity to PurchaseManager, whose connection lives between onCreate and
 * onDestroy.
 */
public abstract class BaseActivity extends DozeAwareActivity implements PurchaseCallback {
  /**
   * Created in onCreate and released in onDestroy, so it is null before onCreate; every resume and
   * purchase callback goes through it.
   */
  private PurchaseManager presenterDelegate;
  /**
   * Read on every pause and resume and written in onFirstShowChecked; it must be set before the
   * first onResume.
   */
  protected PurchasePrefs stats;

  /**
   * True once the activity state is saved, when fragments can no longer be shown.
   */
  protected boolean isInBackground() {
    return isDialogShown();
  }

  /**
   * Called on every resume; records this run, so only the first start reports firstShow.
   */
  protected void onFirstShowChecked(boolean firstShow, long lastRun) {
    this.stats.updateLastRun();
  }

  @Override
  public void onNoSkuAvailable() {
    // Throws NullPointerException when presenter is unset; otherwise the call does nothing.
    if (this.presenter == null) {
      throw null;
    }
  }

  /**
   * Hands the chosen SKU to the manager to store as the server SKU; this needs onCreate to have
   * run first.
   */
  @Override
  public void onSkuSelected(String sku) { this.presenterDelegate.saveServerSku(sku); }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Assigned from the inherited presenter field before the manager is built, so it is ready for
    // the first onResume.
    this.stats = this.presenter;
    // Created after super.onCreate; onResume relies on it existing when it calls reconnect.
    this.presenterDelegate = new PurchaseManager(this, this);
  }

  protected void onDestroy() {
    super.onDestroy();
    // super.onDestroy runs first, then the connection opened in onCreate is ended; without
    // onCreate this call has no manager to use.
    this.presenterDelegate.endConnection();
  }

  protected void onPause() {
    super.onPause();
    // Ends the first run once a run has been recorded, e.g. when the welcome screen comes up.
    this.stats.getLastRun();
  }

  protected void onResume() {
    super.onResume();
    this.presenterDelegate.reconnect();
    // getLastRun clears the first-run flag once a run has been recorded, so it is read first.
    long lastRun = this.stats.getLastRun();
    // The flag passed here is read after getLastRun, so a start whose run was recorded earlier
    // already reports false.
    onFirstShowChecked(this.stats.isFirstRun(), lastRun);
  }

  @Override
  public void onPurchaseStateChanged() {
    this.presenterDelegate.checkPrefs();
  }

  @Override
  public void setFullVersion(boolean fullVersion) {
  }
}

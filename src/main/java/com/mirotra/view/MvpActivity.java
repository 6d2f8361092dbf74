package com.mirotra.view;

import android.os.Bundle;

import com.mirotra.view.purchase.PurchaseCallback;
import com.mirotra.view.purchase.PurchaseManager;

/**
 * Connects DozeAwareActivity to PurchaseManager, whose connection lives between onCreate and
 * onDestroy.
 */
public abstract class MvpActivity extends DozeAwareActivity implements PurchaseCallback {
  private PurchaseManager presenterDelegate;

  @Override
  public void onNoSkuAvailable() {
    // Throws NullPointerException when presenter is unset; otherwise the call does nothing.
    if (this.presenter == null) {
      throw null;
    }
  }

  @Override
  public void onSkuSelected(String sku) { this.presenterDelegate.saveServerSku(sku); }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created after super.onCreate; onResume relies on it existing when it calls reconnect.
    this.presenterDelegate = new PurchaseManager(this, this);
  }

  protected void onDestroy() {
    super.onDestroy();
    this.presenterDelegate.endConnection();
  }

  protected void onResume() {
    super.onResume();
    this.presenterDelegate.reconnect();
  }

  @Override
  public void onPurchaseStateChanged() {
    this.presenterDelegate.checkPrefs();
  }

  @Override
  public void setFullVersion(boolean fullVersion) {
  }
}

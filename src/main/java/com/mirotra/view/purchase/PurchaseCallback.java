/*
 * Callbacks a purchase flow uses to report the full-version flag, state changes, the SKU to buy,
 * or that none is stored.
 */
package com.mirotra.view.purchase;

public interface PurchaseCallback {
    void setFullVersion(boolean isFullVersion);
    void onPurchaseStateChanged();
    void onSkuSelected(String sku);
    void onNoSkuAvailable();
}

/*
 * Keeps purchase state for an Activity: the constructor builds the SKU list from PurchasePrefs and
 * creates billingClient, queryPurchases sends that list with a PurchaseListener, and
 * handlePurchases turns a purchase list into the stored full-version flag and then notifies the
 * callback. The callback is held through a WeakReference, so the manager does not keep it alive
 * and notification is skipped once it has been collected.
 */
package com.mirotra.view.purchase;

import android.app.Activity;

import c.a.a.h;
import c.a.a.i;

import com.mirotra.model.log.AppLog;

import com.notic.pro.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PurchaseManager {
    /**
     * Package-private so PurchaseListener can write the price through it.
     */
    PurchasePrefs purchasePrefs;

    private WeakReference callbackRef;

    private List skus;

    private h billingClient;

    private String previousSku = "";

    public PurchaseManager(Activity context, PurchaseCallback callback) {
        callbackRef = new WeakReference(callback);
        purchasePrefs = new PurchasePrefs(context);
        String base64EncodedPublicKey = context.getString(R.string.base64_public_key);

        // "full_version" is always first; with a stored server SKU "x" the list is full_version,
        // x, and with none it is full_version, full_version20, full_version40.
        skus = new ArrayList();
        skus.add("full_version");
        previousSku = purchasePrefs.getStoredSku();
        if (previousSku.length() > 0) {
            AppLog.logMessage("Previous sku " + previousSku);
            skus.add(previousSku);
        } else {
            skus.add("full_version20");
            skus.add("full_version40");
        }
        // The key comes from the base64_public_key string resource and is passed with this manager
        // to the h constructor.
        billingClient = new h(context, base64EncodedPublicKey, this);
    }

    public void checkPrefs() {
        try {
            if (purchasePrefs == null) {
                throw new NullPointerException();
            }
        } catch (IllegalStateException e) {}
    }

    public void queryPurchases() {
        billingClient.n("inapp", skus, new PurchaseListener(this));
    }

    public void endConnection() {
        if (billingClient != null)
            billingClient.i();
    }

    public void handlePurchases(List purchases) {
        i purchasesResult =
                new i(purchases);

        // Stops at the first SKU from the list for which a(sku) is non-null; one match is enough
        // to mark the full version.
        boolean isFullVersion = false;
        for (Object skuObject : skus) {
            String sku = (String) skuObject;
            AppLog.logMessage("Check sku " + sku);
            if (purchasesResult.a(sku) != null) {
                isFullVersion = true;
                break;
            }
        }

        // With no match the flag is written as false, so an earlier true is overwritten.
        if (isFullVersion) {
            purchasePrefs.markFullVersion();
        } else {
            purchasePrefs.clearFullVersion();
        }

        // Null once the callback has been garbage collected; the prefs are still updated above but
        // nobody is notified.
        PurchaseCallback callback = (PurchaseCallback) callbackRef.get();
        if (callback != null) {
            callback.setFullVersion(billingClient.k() == 0);
            callback.onPurchaseStateChanged();
        }
    }

    public void reconnect() {
        if (billingClient != null && billingClient.k() == 0)
            billingClient.m();
    }

    /**
     * The saved SKU joins the query list only when a new PurchaseManager is built, since skus is
     * filled in the constructor.
     */
    public void saveServerSku(String sku) {
        purchasePrefs.saveServerSku(sku);
        checkPrefs();
    }
}

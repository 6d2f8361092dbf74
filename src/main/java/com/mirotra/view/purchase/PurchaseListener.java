/*
 * Implements A's a(int, List) for PurchaseManager: it scans the list for a non-null element whose
 * b() equals "full_version" and saves that element's a() through setFullVersionPrice in the
 * manager's PurchasePrefs. The response code is not checked, and a null list does nothing.
 */
package com.mirotra.view.purchase;

import com.android.billingclient.api.A;
import com.android.billingclient.api.w;

import java.util.List;

class PurchaseListener implements A {
    final PurchaseManager manager;
    PurchaseListener(PurchaseManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(int responseCode, List list) {
        if (list == null)
            return;
        for (Object o : list) {
            w skuDetails = (w) o;
            if (skuDetails == null)
                continue;
            if ("full_version".equals(skuDetails.b()))
                manager.purchasePrefs.setFullVersionPrice(skuDetails.a());
        }
    }
}

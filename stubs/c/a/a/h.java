package c.a.a;

import android.app.Activity;

import com.android.billingclient.api.A;
import com.mirotra.view.purchase.PurchaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the billing connection (no store can be reached here). It answers unpaid: nothing
 * is owned and nothing is on offer.
 */
public class h {
    private final PurchaseManager manager;
    private int responseCode = 0;

    public h(Activity activity, String publicKey, PurchaseManager manager) {
        this.manager = manager;
    }

    /**
     * Product details for the ids: none on offer.
     */
    public void n(String type, List productIds, A listener) {
        listener.a(responseCode, new ArrayList());
    }

    public void i() {
        responseCode = -1;
    }

    public int k() {
        return responseCode;
    }

    /**
     * Owned purchases, handed to the manager: none.
     */
    public void m() {
        manager.handlePurchases(new ArrayList());
    }
}

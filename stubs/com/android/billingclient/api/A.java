package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the billing library's product-details listener (no billing service here).
 */
public interface A {
    void a(int responseCode, List productDetails);
}

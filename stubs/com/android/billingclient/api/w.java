package com.android.billingclient.api;

/**
 * Stand-in for the billing library's product details: a product id and its price.
 */
public class w {
    private final String productId;
    private final String price;

    public w(String productId, String price) {
        this.productId = productId;
        this.price = price;
    }

    public String a() {
        return price;
    }

    public String b() {
        return productId;
    }
}

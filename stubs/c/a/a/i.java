package c.a.a;

import java.util.List;

/**
 * Stand-in for the billing connection's purchases result: the ids of the owned products.
 */
public class i {
    private final List purchases;

    public i(List purchases) {
        this.purchases = purchases;
    }

    /**
     * The owned purchase of the product, or null.
     */
    public Object a(String productId) {
        for (Object purchase : purchases) {
            if (productId.equals(purchase)) {
                return purchase;
            }
        }
        return null;
    }
}

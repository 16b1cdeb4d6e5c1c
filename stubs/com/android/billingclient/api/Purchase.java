// Stand-in for Play Billing's Purchase: the products bought and the purchase state.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final List<String> products;
    private final int state;

    public Purchase(List<String> products, int state) {
        this.products = products;
        this.state = state;
    }

    public List<String> b() {
        return products;
    }

    public int c() {
        return state;
    }

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}

// Stand-in for the Play Billing client: there is no store here, so the connection is made at once,
// the purchase flow always answers that the item can't be bought, and no purchase exists unless a
// test adds one with addPurchaseForTest.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final int OK = 0;
    public static final int ITEM_UNAVAILABLE = 4;

    private static final List<Purchase> purchases = new ArrayList<>();
    private final List<Purchase> acknowledged = new ArrayList<>();

    public static void addPurchaseForTest(Purchase purchase) {
        purchases.add(purchase);
    }

    public static void clearPurchasesForTest() {
        purchases.clear();
    }

    /**
     * The callback runs synchronously before this returns, while the library connects
     * asynchronously and reports back through a state listener.
     */
    public void startConnection(Runnable onConnected) {
        onConnected.run();
    }

    public List<Purchase> queryPurchases() {
        return new ArrayList<>(purchases);
    }

    public e_2 launchBillingFlow(String productId) {
        return new e_2(ITEM_UNAVAILABLE);
    }

    public void acknowledgePurchase(Purchase purchase) {
        acknowledged.add(purchase);
    }
}

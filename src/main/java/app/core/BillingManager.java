package app.core;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.e_2;

/**
 * Connects to the billing client and reports purchases, restored or new, to its listener.
 */
public class BillingManager {
    private final Activity activity;
    private final BillingListener listener;
    private final BillingClient client = new BillingClient();

    public BillingManager(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void startConnection() {
        client.startConnection(new Runnable() {
            @Override
            public void run() {
                listener.onConnected();
            }
        });
    }

    public void queryPurchases() {
        listener.onPurchasesRestored(client.queryPurchases());
    }

    public e_2 launchPurchase(String productId) {
        return client.launchBillingFlow(productId);
    }

    public void acknowledgePurchase(Purchase purchase) {
        client.acknowledgePurchase(purchase);
    }

    public void handleBillingResult(e_2 result) {
        if (result.responseCode == BillingClient.OK) {
            listener.onPurchasesUpdated(client.queryPurchases());
        } else {
            listener.onError("The purchase could not be completed");
        }
    }
}

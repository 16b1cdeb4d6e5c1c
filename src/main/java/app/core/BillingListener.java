package app.core;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Callbacks of {@link BillingManager}.
 */
public interface BillingListener {
    void onPurchasesRestored(List<? extends Purchase> purchases);

    void onPurchasesUpdated(List<? extends Purchase> purchases);

    void onConnected();

    void onError(String error);
}

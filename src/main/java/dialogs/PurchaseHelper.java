/*
 * Shows a confirmation dialog before a purchase. Buy asks the BillingManager to launch the
 * purchase for productId and hands whatever launchPurchase returns straight to the callback.
 */
package dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.core.BillingManager;

/**
 * Offers the premium upgrade and starts its purchase flow; the flow's result goes to the callback.
 */
public class PurchaseHelper {
    private final Activity activity;

    public PurchaseHelper(Activity activity) {
        this.activity = activity;
    }

    public void startPurchase(final String productId, final BillingManager billingManager, final Callback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("Premium Upgrade")
                .setMessage("Remove the ads and support the app with a one-time purchase.")
                .setPositiveButton("Buy", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback runs inside the button click, right after launchPurchase
                        // returns. Cancel only closes the dialog and never calls the callback.
                        callback.onResult(billingManager.launchPurchase(productId));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public interface Callback {
        void onResult(com.android.billingclient.api.e_2 result);
    }
}

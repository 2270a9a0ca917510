/*
 * Stores the product details queried after a successful billing setup in BillingManager's shared
 * list, which purchase() searches by SKU.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

final class SkuDetailsCallback implements SkuDetailsResponseListener {
    public static final SkuDetailsCallback INSTANCE = new SkuDetailsCallback();

    @Override
    public final void onSkuDetailsResponse(BillingResult result, List<SkuDetails> mSkuDetailsList) {
        // Clearing first makes each response replace the list rather than append to it. The result
        // code is not checked, and a null list leaves it empty, so purchase() reports any product
        // as unavailable.
        BillingManager.getSkuDetailsList().clear();

        if (mSkuDetailsList != null) {
            BillingManager.getSkuDetailsList().addAll(mSkuDetailsList);
        }

        if (BillingManager.getSkuDetailsList().isEmpty()) {
            Log.v("INAPP: ", "onBillingSetupFinished: empty list");
        } else {
            Log.v("INAPP: ", "onBillingSetupFinished: list with " + BillingManager.getSkuDetailsList().size() + " items");

            int size = BillingManager.getSkuDetailsList().size();
            for (int i = 0; i < size; i++) {
                Object obj = BillingManager.getSkuDetailsList().get(i);
                Log.v("INAPP: ", "onBillingSetupFinished Item " + i + ": " + ((SkuDetails) obj).getSku());
            }
        }
    }
}

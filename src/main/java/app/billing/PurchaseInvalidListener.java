/*
 * Consume callback for a new purchase that fails verification in
 * InAppAdsRemoval.onPurchaseUpdated; it logs the consumption and ignores the result code and
 * token.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

final class PurchaseInvalidListener implements ConsumeResponseListener {
    public static final PurchaseInvalidListener INSTANCE = new PurchaseInvalidListener();

    @Override
    public final void onConsumeResponse(BillingResult result, String purchaseToken) {
        Log.v("INAPP: ", "InAppAdsRemoval.purchaseUpdatedOK Invalid purchase consumed");
    }
}

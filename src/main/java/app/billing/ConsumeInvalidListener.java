/*
 * Consume callback used when InAppAdsRemoval consumes an owned purchase that failed verification
 * during a purchase check; it only logs.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

final class ConsumeInvalidListener implements ConsumeResponseListener {
    public static final ConsumeInvalidListener INSTANCE = new ConsumeInvalidListener();

    @Override
    public final void onConsumeResponse(BillingResult result, String purchaseToken) {
        Log.v("INAPP: ", "InAppAdsRemoval.checkList Invalid purchase consumed");
    }
}

/*
 * No-op consume callback; consumePurchase substitutes it when the caller passes a null listener,
 * so the result is ignored.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

final class ConsumeNoOpListener implements ConsumeResponseListener {
    public static final ConsumeNoOpListener INSTANCE = new ConsumeNoOpListener();

    @Override
    public final void onConsumeResponse(BillingResult result, String purchaseToken) {
    }
}

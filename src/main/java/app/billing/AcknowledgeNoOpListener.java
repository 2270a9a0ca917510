/*
 * Shared do-nothing callback that BillingManager passes when acknowledging purchases, so the
 * acknowledgement result is discarded unread.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

final class AcknowledgeNoOpListener implements AcknowledgePurchaseResponseListener {
    public static final AcknowledgeNoOpListener INSTANCE = new AcknowledgeNoOpListener();

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult result) {
    }
}

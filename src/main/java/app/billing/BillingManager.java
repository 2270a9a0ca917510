/*
 * Wraps one process-wide Play Billing client shared by every BillingManager instance. The first
 * constructor builds it, each constructor counts a reference and starts a connection if the client
 * is not ready, and release() closes it once the count drops to zero. After a successful setup,
 * product details for the shared product IDs load asynchronously into a static list, which
 * purchase() searches before launching the billing flow. Purchase results, connection outcomes and
 * errors become PurchaseListener calls, and new purchases are acknowledged automatically. Most
 * operations reread the static client and do nothing once release() has cleared it.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * Callbacks for billing events; DefaultImpls offers an empty body for onPurchasesAlreadyOwned
     * that implementations may forward to.
     */
    public interface PurchaseListener {
        void onProductNotAvailable(String product);

        void onPurchasesAlreadyOwned(List<? extends Purchase> list);

        void onReconnectLimitReached();

        void onPurchaseUpdated(Purchase purchase);

        void onClientNotReady();

        void onBillingConnected();

        void onPurchaseError(int responseCode, List<? extends Purchase> list);

        void onBillingSetupError(int responseCode);

        final class DefaultImpls {
            public static void onPurchasesAlreadyOwned(PurchaseListener purchaseListener, List<? extends Purchase> purchases) {
            }
        }
    }

    // The billing client is shared by all instances; it is closed when the last one is released.
    private static int referenceCount;
    /**
     * Null before the first instance and after the last release; methods copy it to a local before
     * each use.
     */
    private static BillingClient billingClient;

    /**
     * Product details from the latest query, filled in place by SkuDetailsCallback; static, so
     * every instance searches the same list.
     */
    private static final ArrayList<SkuDetails> skuDetailsList = new ArrayList();

    /**
     * Product IDs sent in the details query. Only a constructor that finds it empty fills it, and
     * release() does not clear it, so later instances cannot change the queried products.
     */
    private static final ArrayList<String> productIds = new ArrayList();

    private final PurchaseListener listener;

    /**
     * Per-instance count of reconnects started since the last setup callback;
     * onBillingServiceDisconnected caps it at 5.
     */
    private int reconnectAttempts;

    /**
     * Pair each construction with one release() call. Example: two instances give a count of 2;
     * the first release() leaves the client connected, and the second ends it.
     */
    public BillingManager(Context context, List<String> productsList, PurchaseListener tListener) {
        listener = tListener;

        if (billingClient == null) {
            Log.v("INAPP: ", "conectando...");
            BillingClient.Builder clientBuilder = BillingClient.newBuilder(context);
            clientBuilder.enablePendingPurchases();
            // The purchase listener is the instance that builds the client, so purchase updates
            // reach only that instance's PurchaseListener, whichever instance launched the flow.
            clientBuilder.setListener(this);
            billingClient = clientBuilder.build();
            // A new client starts with no references, and the increment below makes the count 1.
            referenceCount = 0;
        }
        referenceCount++;

        BillingClient esto = billingClient;
        // Only a client that is not ready gets a connection attempt, so an instance created while
        // the client is connected reuses it. The attempt's setup result goes to this instance.
        if (esto != null && !esto.isReady())
        {
            esto = billingClient;
            if (esto != null)
                esto.startConnection(this);
        }

        // The product list is only taken from the first instance.
        if (productIds.isEmpty()) {
            productIds.addAll(productsList);
        }
    }

    /**
     * Returns the shared list itself, not a copy, so SkuDetailsCallback can clear and refill it in
     * place.
     */
    public static final ArrayList getSkuDetailsList() {
        return skuDetailsList;
    }

    /**
     * Code 0 (OK) with a list reports each purchase, and 7 is reported as already owned. Anything
     * else, including 0 with a null list, goes to onPurchaseError.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int responseCode = result.getResponseCode();

        if (responseCode == 0 && purchases != null) {
            for (Purchase purchase: purchases) {
                // The listener runs before acknowledgement is requested. Each still unacknowledged
                // purchase is then acknowledged with a no-op callback whose result is not checked.
                listener.onPurchaseUpdated(purchase);

                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams.Builder paramsBuilder = AcknowledgePurchaseParams.newBuilder();
                    paramsBuilder.setPurchaseToken(purchase.getPurchaseToken());
                    AcknowledgePurchaseParams params = paramsBuilder.build();
                    BillingClient esto = billingClient;
                    if (esto != null) esto.acknowledgePurchase(params, AcknowledgeNoOpListener.INSTANCE);
                }
            }

            Log.v("INAPP: ", "onPurchasesUpdated OK");
        } else if (responseCode == 7) {
            Log.v("INAPP: ", "onPurchasesUpdated error ITEM_ALREADY_OWNED (" + responseCode + ")");
            // The purchase list is passed through as received and may be null.
            listener.onPurchasesAlreadyOwned(purchases);
        } else {
            Log.v("INAPP: ", "onPurchasesUpdated error " + responseCode);
            listener.onPurchaseError(responseCode, purchases);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // The counter is reset on any setup result, success or error. The reconnect limit
        // therefore only counts disconnects with no setup callback between them.
        reconnectAttempts = 0;
        // A client that release() cleared while connecting ends here without notifying the
        // listener.
        if (billingClient == null) {
            return;
        }

        int responseCode = result.getResponseCode();

        // On OK the listener hears of the connection first. The details list is then emptied and a
        // fresh query starts, so purchase() finds no product until SkuDetailsCallback answers.
        if (responseCode == 0) {
            Log.v("INAPP: ", "onBillingSetupFinished: connected OK");
            listener.onBillingConnected();

            skuDetailsList.clear();

            SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();

            paramsBuilder.setSkusList(productIds);
            // "inapp" limits the query to one-time products, the same type that queryPurchases
            // asks for.
            paramsBuilder.setType("inapp");
            BillingClient esto = billingClient;
            if (esto != null) {
                esto.querySkuDetailsAsync(paramsBuilder.build(), SkuDetailsCallback.INSTANCE);
            }
        } else {
            Log.v("INAPP: ", "onBillingSetupFinished code no OK: " + responseCode);
            listener.onBillingSetupError(responseCode);
        }
    }

    /**
     * Retries up to five times while any reference is held. Example: counts 0 to 4 each start a
     * connection and end at 5, so the sixth disconnect with no setup callback between reports
     * onReconnectLimitReached, as does every later one.
     */
    @Override
    public void onBillingServiceDisconnected() {
        Log.v("INAPP: ", "billingServiceDisconnected");

        if (reconnectAttempts < 5) {
            Log.v("INAPP: ", "billingServiceDisconnected reconnecting");

            // After the last release() the count is 0, so nothing restarts and the counter stays
            // unchanged.
            if (referenceCount > 0) {
                reconnectAttempts++;
                BillingClient esto = billingClient;
                if (esto != null)
                    esto.startConnection(this);
            }
        } else {
            Log.v("INAPP: ", "billingServiceDisconnected reconnect limit reached");
            listener.onReconnectLimitReached();
        }

    }

    /**
     * Returns true once a consume request is sent, and false if the purchase is null or the client
     * is missing or not ready. The result arrives later in consumeListener, and a null listener is
     * replaced by the no-op one.
     */
    public final boolean consumePurchase(Purchase purchase, ConsumeResponseListener consumeListener) {
        if (purchase != null) {
            BillingClient esto1 = billingClient;
            if (esto1 != null && esto1.isReady()) {
                if (consumeListener == null) {
                    consumeListener = ConsumeNoOpListener.INSTANCE;
                }

                // This loop only logs; the consume request is keyed by purchase token alone.
                Iterator iterator = purchase.getSkus().iterator();
                while (iterator.hasNext()) {
                    Log.v("INAPP: ", "consumePurchase " + ((String) iterator.next()));
                }

                ConsumeParams.Builder consumeBuilder = ConsumeParams.newBuilder();
                consumeBuilder.setPurchaseToken(purchase.getPurchaseToken());
                ConsumeParams params = consumeBuilder.build();
                BillingClient esto2 = billingClient;
                if (esto2 != null) esto2.consumeAsync(params, consumeListener);
                return true;
            }
        }

        Log.v("INAPP: ", "consumePurchase client null or not ready.");
        return false;
    }

    /**
     * Calling reset after closing keeps the count at 0 or above. The shared client is ended and
     * cleared, so the next constructor builds a new one.
     */
    public final void release() {
        referenceCount--;

        if (referenceCount <= 0) {
            BillingClient esto = billingClient;
            if (esto != null) esto.endConnection();
            billingClient = null;
            referenceCount = 0;
        }
    }

    /**
     * True only when the shared client exists and reports itself connected; InAppAdsRemoval checks
     * this before processing a purchase query.
     */
    public final boolean isReady() {
        BillingClient esto = billingClient;
        return esto != null && esto.isReady();
    }

    /**
     * The outcome arrives later through onPurchasesUpdated, not from this call. A missing client
     * is only logged, and a client that is not ready reports onClientNotReady. A product absent
     * from skuDetailsList, for example because the details query has not answered yet, reports
     * onProductNotAvailable.
     */
    public final void purchase(Activity activity, String product) {
        BillingClient esto = billingClient;
        if (esto == null) {
            Log.v("INAPP: ", "purchase, mBillingClient null");
            return;
        }

        if (esto != null && !esto.isReady()) {
            listener.onClientNotReady();
            return;
        }

        SkuDetails mSkuDetails = null;
        // Linear search on the exact SKU string; the first match wins.
        for (SkuDetails skuDetails: skuDetailsList) {
            if (product.equals(skuDetails.getSku())) {
                mSkuDetails = skuDetails;
                break;
            }
        }

        if (mSkuDetails == null) {
            Log.v("INAPP: ", "purchase, product not available");
            listener.onProductNotAvailable(product);
            return;
        }

        BillingFlowParams.Builder paramsBuilder = BillingFlowParams.newBuilder();
        paramsBuilder.setSkuDetails(mSkuDetails);
        BillingFlowParams params = paramsBuilder.build();

        esto = billingClient;
        if (esto != null) esto.launchBillingFlow(activity, params);
        Log.v("INAPP: ", "purchase flow launched");
    }

    /**
     * Owned purchases go to the given listener, not to the PurchaseListener. A client that is not
     * ready is only logged and the query is still sent, while a cleared client returns with no
     * callback at all.
     */
    public final void queryPurchases(PurchasesResponseListener listener) {
        BillingClient esto = billingClient;

        if (esto == null) {
            Log.v("INAPP: ", "InApp.queryPurchases: mBillingClient null");
            return;
        }

        if (esto != null && !esto.isReady()) {
            Log.v("INAPP: ", "InApp.queryPurchases: mBillingClient not ready");
        }

        esto = billingClient;
        if (esto != null) esto.queryPurchasesAsync("inapp", listener);
    }
}

/*
 * Ties one in-app product to ad removal: owning a verified purchase turns ads off. The state is
 * kept as a marker file in the app's files directory, whose presence means no ads. The constructor
 * creates a BillingManager for just that SKU; once billing connects, a purchase query runs and
 * processPurchases reconciles the marker with what the store reports. New purchases arrive through
 * onPurchaseUpdated and are verified with the key from AdsAction, then either remove ads or are
 * consumed as invalid. Outcomes appear through DialogHelper and AdsAction's callbacks; call
 * release() when done.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;

public final class InAppAdsRemoval implements BillingManager.PurchaseListener {
    public static final Companion Companion = new Companion();
    private final BillingManager billingManager;
    private final Activity activity;
    private final AdsAction action;
    private final DialogHelper.StringProvider strings;
    private final String sku;

    /**
     * Host hooks: onAdsRemoved and onAdsRestored follow disableAds and enableAds, and a null
     * public key makes every purchase fail verification.
     */
    public interface AdsAction {
        void onAdsRemoved();
        void onAdsRestored();
        String getPublicKey();
    }

    public static final class Companion {
        private Companion() {
        }

        // Ads are shown as long as the marker file does not exist.
        public final boolean shouldShowAds(Context context) {
            boolean shouldShow;
            // Locking on the same string literal as enableAds and disableAds, which the language
            // interns to one object, keeps this check from interleaving with a create or delete
            // within the process.
            synchronized ("com.torvetro.picture_match.should_show_ads_file") {
                shouldShow = !new File(context.getFilesDir(), "com.torvetro.picture_match.should_show_ads_file").exists();
            }
            return shouldShow;
        }
    }

    /**
     * Hands the query result to processPurchases without looking at the result code.
     */
    static final class PurchasesCheckListener implements PurchasesResponseListener {
        final InAppAdsRemoval removal;

        PurchasesCheckListener(InAppAdsRemoval inAppAdsRemoval) {
            this.removal = inAppAdsRemoval;
        }

        @Override
        public final void onQueryPurchasesResponse(BillingResult result, List<Purchase> list) {
            this.removal.processPurchases(list);
        }
    }

    /**
     * Deletes the marker so ads show again; onAdsRestored is called even when there was no marker
     * to delete.
     */
    private final void enableAds() {
        synchronized ("com.torvetro.picture_match.should_show_ads_file") {
            File file = new File(this.activity.getFilesDir(), "com.torvetro.picture_match.should_show_ads_file");
            if (file.exists()) {
                file.delete();
            }
        }
        this.action.onAdsRestored();
    }

    /**
     * Only the file's existence is ever checked, so its single byte is never read. An existing
     * marker is left as is, and onAdsRemoved still runs.
     */
    private final void disableAds() {
        synchronized ("com.torvetro.picture_match.should_show_ads_file") {
            File file2 = new File(this.activity.getFilesDir(), "com.torvetro.picture_match.should_show_ads_file");
            if (!file2.exists()) {
                byte[] content = new byte[1];
                FilesKt.writeBytes(file2, content);
            }
        }
        this.action.onAdsRemoved();
    }

    /**
     * Uses only the first purchase that lists the configured SKU. A verified match while ads show
     * writes the marker, and an unverified match while ads are off deletes it and consumes the
     * purchase. A verified match with ads already off, or an unverified one with ads on, changes
     * nothing.
     */
    private final void processPurchases(List<? extends Purchase> purchasesList) {
        // A released or disconnected client makes this return, so a late query answer leaves the
        // marker alone.
        if (!this.billingManager.isReady()) {
            return;
        }
        for (Purchase purchaseFor: purchasesList) {
            for (String skuFor: purchaseFor.getSkus()) {
                if (this.sku.equals(skuFor)) {
                    if (verifyPurchase(purchaseFor)) {
                        if (Companion.shouldShowAds(this.activity)) {
                            Log.v("INAPP: ", "InAppAdsRemoval.checkList " + this.sku + " removing ads");
                            disableAds();
                        }
                    } else if (!Companion.shouldShowAds(this.activity)) {
                        enableAds();
                        this.billingManager.consumePurchase(purchaseFor, ConsumeInvalidListener.INSTANCE);
                    }
                    // Returning after the first match keeps the no-match fallback below from
                    // undoing its decision.
                    return;
                }
            }
        }

        // Also reached for an empty list, so once the store no longer reports the product, ads
        // come back and onAdsRestored fires.
        enableAds();
        Log.v("INAPP: ", "InAppAdsRemoval.checkList " + this.sku + " not found on list, ads re enabled");
    }

    /**
     * Returns false for a null purchase or public key, otherwise the result of
     * PurchaseSecurity.verifyPurchase on the key, the original JSON and the signature. An
     * IOException from that check also yields false.
     */
    private final boolean verifyPurchase(Purchase purchase) {
        boolean verified = false;

        if (purchase == null) {
            Log.v("INAPP: ", "InAppAdsRemoval.verifyPurchase, purchase == null");
            return false;
        }
        if (this.action.getPublicKey() == null) {
            Log.v("INAPP: ", "InAppAdsRemoval.verifyPurchase: action or action.getPublicKey == null");
            return false;
        }
        String publicKey = this.action.getPublicKey();
        try {
            PurchaseSecurity security = PurchaseSecurity.INSTANCE;
            String originalJson = purchase.getOriginalJson();
            String signature = purchase.getSignature();
            verified = security.verifyPurchase(publicKey, originalJson, signature);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("INAPP: ", "InAppAdsRemoval.verifyPurchase got an exception trying to validate a purchase: " + e);
        }
        return verified;
    }

    @Override
    public void onProductNotAvailable(String product) {
        DialogHelper.INSTANCE.showProductNotAvailableDialog(this.activity, this.strings);
    }

    /**
     * Forwards to the empty default, so an already owned response changes nothing here.
     */
    @Override
    public void onPurchasesAlreadyOwned(List<? extends Purchase> purchases) {
        BillingManager.PurchaseListener.DefaultImpls.onPurchasesAlreadyOwned(this, purchases);
    }

    /**
     * The reconnect limit leaves the marker and ads state unchanged.
     */
    @Override
    public void onReconnectLimitReached() {
    }

    /**
     * A verified purchase shows the success dialog and writes the marker. An unverified one is
     * consumed with PurchaseInvalidListener, so it is no longer owned, and then the error dialog
     * is shown.
     */
    @Override
    public void onPurchaseUpdated(Purchase purchase) {
        if (purchase == null) {
            Log.v("INAPP: ", "InAppAdsRemoval.purchaseUpdatedOK , purchase == null");
        } else if (verifyPurchase(purchase)) {
            Log.v("INAPP: ", "InAppAdsRemoval.purchaseUpdatedOK verifyPurchase OK");
            DialogHelper.INSTANCE.showPurchaseOkDialog(this.activity, this.strings);
            disableAds();
        } else {
            Log.v("INAPP: ", "InAppAdsRemoval.purchaseUpdatedOK verifyPurchase ERROR");
            this.billingManager.consumePurchase(purchase, PurchaseInvalidListener.INSTANCE);
            DialogHelper.INSTANCE.showVerifyPurchaseErrorDialog(this.activity, this.strings);
        }
    }

    @Override
    public void onClientNotReady() {
        DialogHelper.INSTANCE.showNotConnectedDialog(this.activity, this.strings);
    }

    /**
     * Every successful setup, reconnects included, triggers a fresh purchase check.
     */
    @Override
    public void onBillingConnected() {
        requestPurchaseCheck();
    }

    /**
     * Every code but 1, including 0 with a null list from BillingManager, shows the generic error
     * dialog. The try block catches exceptions from the two dialog methods, which do not catch
     * their own.
     */
    @Override
    public void onPurchaseError(int code, List<? extends Purchase> list) {
        try {
            // response code 1: cancelled by the user
            if (code == 1) {
                DialogHelper.INSTANCE.showPurchaseCancelledDialog(this.activity, this.strings);
                return;
            }
            DialogHelper.INSTANCE.showPurchaseErrorDialog(this.activity, this.strings);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A setup error leaves the marker and ads state unchanged.
     */
    @Override
    public void onBillingSetupError(int code) {
    }

    /**
     * Creates its own BillingManager for a one-element list holding sku, with this object as
     * listener; pair it with release().
     */
    public InAppAdsRemoval(Activity activity, AdsAction action, DialogHelper.StringProvider strings, String sku) {
        this.activity = activity;
        this.action = action;
        this.strings = strings;
        this.sku = sku;
        this.billingManager = new BillingManager(this.activity, CollectionsKt.listOf(sku), this);
    }

    /**
     * Drops this object's reference to the shared billing client, closing the client if no other
     * instance holds one.
     */
    public final void release() {
        this.billingManager.release();
    }

    /**
     * The outcome arrives in onPurchaseUpdated or onPurchaseError, or as the not-ready or
     * not-available dialog.
     */
    public final void purchaseProduct() {
        this.billingManager.purchase(this.activity, this.sku);
    }

    /**
     * Nothing happens if billing has been released; otherwise the answer goes through
     * PurchasesCheckListener to processPurchases.
     */
    public final void requestPurchaseCheck() {
        this.billingManager.queryPurchases(new PurchasesCheckListener(this));
    }
}

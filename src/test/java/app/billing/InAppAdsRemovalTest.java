/*
 * Tests how InAppAdsRemoval reacts to purchase updates and purchase errors, and how
 * PurchaseSecurity checks signatures, under Robolectric with a MainActivity that is already set
 * up. Each test builds a removal whose AdsAction answers a given public key. It then feeds in a
 * Purchase whose JSON is signed by one of two generated RSA key pairs. The outcome is read from
 * the title of the latest dialog, from a marker file in the activity's files directory and from
 * which views are shown. After each test, close releases the removal and the controller.
 */
package app.billing;

import android.app.Dialog;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.torvetro.hungarianrings.R;
import com.torvetro.hungarianrings.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The purchase rules that run without a store: InAppAdsRemoval's listener calls and PurchaseSecurity. */
@RunWith(RobolectricTestRunner.class)
public class InAppAdsRemovalTest {
    private static final String SKU = "com.torvetro.hungarianrings.inapp.remove_ads";
    private static final KeyPair KEYS = keys();
    /**
     * A second pair whose signatures never verify against KEY, which is built from KEYS.
     */
    private static final KeyPair OTHER_KEYS = keys();
    /**
     * The public key's standard encoding in base64, the form PurchaseSecurity decodes with
     * Base64.DEFAULT.
     */
    private static final String KEY = Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());

    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    private InAppAdsRemoval removal;

    private static KeyPair keys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String sign(PrivateKey key, String data) throws Exception {
        // Signs as PurchaseSecurity verifies: SHA1withRSA over the UTF-8 bytes, then base64.
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key);
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    private static Purchase purchase(PrivateKey key) throws Exception {
        // The JSON names the same SKU the removal is built for, and the whole JSON string is what
        // gets signed.
        String json = "{\"productId\":\"" + SKU + "\",\"purchaseToken\":\"token\",\"purchaseState\":1}";
        return new Purchase(json, sign(key, json));
    }

    /** An InAppAdsRemoval on the activity whose AdsAction answers the given key. */
    private InAppAdsRemoval removal(String key) {
        // Kept in the field so close releases it after the test.
        removal = new InAppAdsRemoval(activity, new InAppAdsRemoval.AdsAction() {
            public void onAdsRemoved() {
            }

            public void onAdsRestored() {
            }

            public String getPublicKey() {
                return key;
            }
        }, activity, SKU);
        return removal;
    }

    private String shownTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Expects the latest dialog to be an AppCompat alert, since the title is read from its
        // alertTitle view.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private boolean adsRemoved() {
        // The ads state is observed through this file existing.
        return new File(activity.getFilesDir(), "com.torvetro.picture_match.should_show_ads_file").exists();
    }

    @After
    public void close() {
        if (removal != null) removal.release();
        controller.close();
    }

    @Test
    public void verifiedNewPurchaseRemovesTheAds() throws Exception {
        removal(KEY).onPurchaseUpdated(purchase(KEYS.getPrivate()));
        assertEquals(activity.getString(R.string.in_app_PURCHASE_OK_DIALOG_TITLE), shownTitle());
        assertTrue(adsRemoved());
        assertFalse(activity.canShowAds());
        // The banner and the free games button are checked only after a pause and resume of the
        // activity.
        controller.pause().resume();
        assertFalse(activity.findViewById(R.id.admob_banner).isShown());
        assertFalse(activity.findViewById(R.id.free_games_button).isShown());
    }

    @Test
    public void unverifiedNewPurchaseIsConsumedAndNotTaken() throws Exception {
        // Pass 0 uses the activity itself as AdsAction and signs with KEYS; pass 1 answers KEY but
        // signs with OTHER_KEYS. Both passes must show the verify error, keep the ads and log a
        // consumePurchase call.
        InAppAdsRemoval[] removals = {new InAppAdsRemoval(activity, activity, activity, SKU), removal(KEY)};
        PrivateKey[] signers = {KEYS.getPrivate(), OTHER_KEYS.getPrivate()};
        try {
            for (int i = 0; i < 2; i++) {
                // Clearing the log means the consumePurchase match can only come from this pass.
                ShadowLog.clear();
                removals[i].onPurchaseUpdated(purchase(signers[i]));
                assertEquals(activity.getString(R.string.in_app_VERIFY_PURCHASE_ERROR_DIALOG_TITLE), shownTitle());
                assertFalse(adsRemoved());
                assertTrue(ShadowLog.getLogsForTag("INAPP: ").stream()
                        .anyMatch(log -> log.msg.startsWith("consumePurchase")));
            }
        } finally {
            // Only removals[1] is in the field that close releases, so removals[0] is released
            // here.
            removals[0].release();
        }
    }

    @Test
    public void purchaseErrorsShowCancelledOrOtherError() {
        // The test expects code 1 to give the cancelled-by-user title and code 6 the other-error
        // title.
        removal(KEY).onPurchaseError(1, null);
        assertEquals(activity.getString(R.string.in_app_PURCHASE_CANCELLED_BY_USER_DIALOG_TITLE), shownTitle());
        removal.onPurchaseError(6, null);
        assertEquals(activity.getString(R.string.in_app_PURCHASE_CANCELLED_BY_OHTER_ERROR_DIALOG_TITLE), shownTitle());
    }

    @Test
    public void purchaseSecurityRejectsAWrongSignatureAnEmptyKeyAndABadKey() throws Exception {
        PurchaseSecurity security = PurchaseSecurity.INSTANCE;
        assertTrue(security.verifyPurchase(KEY, "data", sign(KEYS.getPrivate(), "data")));
        assertFalse(security.verifyPurchase(KEY, "data", sign(OTHER_KEYS.getPrivate(), "data")));
        // An empty key makes verifyPurchase return false before any decoding.
        assertFalse(security.verifyPurchase("", "data", sign(KEYS.getPrivate(), "data")));
        // A key string that decodes to no X.509 key makes verifyPurchase throw IOException, not
        // return false.
        assertThrows(IOException.class, () -> security.verifyPurchase("bm90IGEga2V5", "data", "c2lnbg=="));
    }
}

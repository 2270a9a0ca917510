// Stand-in for the Google Mobile Ads SDK's interstitial ad, which no registry serves; ad services
// are not rebuilt here: a load answers at once with an ad that shows nothing.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Interstitial ad.
 */
public class InterstitialAd {
    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    /**
     * Loads an ad; the callback is answered synchronously with a loaded ad.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        // Answers at once; the SDK calls back asynchronously after fetching an ad.
        loadCallback.onAdLoaded(new InterstitialAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the ad: reports shown, impression and dismissed, in that order.
     */
    public void show(Activity activity) {
        FullScreenContentCallback target = this.callback;
        if (target != null) {
            target.onAdShowedFullScreenContent();
            target.onAdImpression();
            target.onAdDismissedFullScreenContent();
        }
    }
}

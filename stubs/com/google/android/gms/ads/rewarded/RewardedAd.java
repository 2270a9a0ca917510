// Stand-in for the Google Mobile Ads SDK's rewarded ad, which no registry serves; ad services are
// not rebuilt here and nothing in the game loads or shows one.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Rewarded ad.
 */
public class RewardedAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }
}

// Stand-in for the Google Mobile Ads SDK's rewarded load callback, which no registry serves; ad
// services are not rebuilt here.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

/**
 * Rewarded load result, no-ops by default.
 */
public abstract class RewardedAdLoadCallback {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded(RewardedAd rewardedAd) {
    }
}

// Stand-in for the Google Mobile Ads SDK's rewarded load callback, which no registry serves; ad
// services are not rebuilt here.
package com.google.android.gms.ads.d0;

import com.google.android.gms.ads.l;

/**
 * Rewarded load result, no-ops by default: a(l) failed, b(a) loaded.
 */
public abstract class b_2 {
    public void a(l loadAdError) {
    }

    public void b(a rewardedAd) {
    }
}

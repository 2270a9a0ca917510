// Stand-in for the Google Mobile Ads SDK's full-screen content callback, which no registry serves;
// ad services are not rebuilt here, the stand-in ads report through it.
package com.google.android.gms.ads;

/**
 * Full-screen ad events, all no-ops by default.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdImpression() {
    }
}

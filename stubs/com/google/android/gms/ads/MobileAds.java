// Stand-in for the Google Mobile Ads SDK's entry point, which no registry serves; ad services are
// not rebuilt here, so there is nothing to initialise.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Mobile ads entry point.
 */
public final class MobileAds {
    private MobileAds() {
    }

    /**
     * Initialises the SDK; a no-op here.
     */
    public static void initialize(Context context) {
    }
}

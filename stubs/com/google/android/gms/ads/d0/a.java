// Stand-in for the Google Mobile Ads SDK's rewarded ad, which no registry serves; ad services are
// not rebuilt here and nothing in the game loads or shows one.
package com.google.android.gms.ads.d0;

import com.google.android.gms.ads.k;

/**
 * Rewarded ad; a(k) sets the full-screen callback.
 */
public class a {
    private k callback;

    public void a(k callback) {
        this.callback = callback;
    }
}

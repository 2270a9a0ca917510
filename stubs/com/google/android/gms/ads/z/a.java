// Stand-in for the Google Mobile Ads SDK's interstitial ad, which no registry serves; ad services
// are not rebuilt here: a load answers at once with an ad that shows nothing.
package com.google.android.gms.ads.z;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.f;
import com.google.android.gms.ads.k;

/**
 * Interstitial ad. a(...) loads, b(k) sets the full-screen callback, d(Activity) shows.
 */
public class a {
    private k callback;

    private a() {
    }

    /**
     * Loads an ad; the callback is answered synchronously with a loaded ad.
     */
    public static void a(Context context, String adUnitId, f request, b_2 loadCallback) {
        loadCallback.b(new a());
    }

    public void b(k callback) {
        this.callback = callback;
    }

    /**
     * Shows the ad: reports shown, impression and dismissed, in that order.
     */
    public void d(Activity activity) {
        k target = this.callback;
        if (target != null) {
            target.c();
            target.d();
            target.a();
        }
    }
}

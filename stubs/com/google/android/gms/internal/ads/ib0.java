// Stand-in for the Google Mobile Ads SDK's internal service that oo0 makes, which no registry
// serves; ad services are not rebuilt here.
package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Holds the context and the ad-dictionary function it was made with.
 */
public final class ib0 implements jb0 {
    private final Context context;
    private final g40 adDictionary;

    public ib0(Context context, g40 adDictionary) {
        this.context = context;
        this.adDictionary = adDictionary;
    }
}

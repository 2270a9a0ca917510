// Stand-in for the Google Mobile Ads SDK's internal service registry, which no registry serves; ad
// services are not rebuilt here: no JavaScript engine is run.
package com.google.android.gms.ads.internal;

import android.content.Context;

import com.google.android.gms.internal.ads.hg0;
import com.google.android.gms.internal.ads.r40;

/**
 * Registry of the SDK's shared services; q() returns the shared instance.
 */
public final class s {
    private static final s INSTANCE = new s();

    private s() {
    }

    public static s q() {
        return INSTANCE;
    }

    /**
     * Returns the JavaScript function factory for the context and SDK version.
     */
    public r40 a(Context context, hg0 versionInfo) {
        return new r40();
    }
}

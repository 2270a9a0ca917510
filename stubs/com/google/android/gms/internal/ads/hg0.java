// Stand-in for the Google Mobile Ads SDK's internal version info, which no registry serves; ad
// services are not rebuilt here, so it carries no version.
package com.google.android.gms.internal.ads;

/**
 * Version info of the ads SDK; a() returns the shared instance.
 */
public final class hg0 {
    private static final hg0 INSTANCE = new hg0();

    private hg0() {
    }

    public static hg0 a() {
        return INSTANCE;
    }
}

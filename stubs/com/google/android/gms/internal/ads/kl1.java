// Stand-in for the Google Mobile Ads SDK's internal object that ll1 makes, which no registry
// serves; ad services are not rebuilt here.
package com.google.android.gms.internal.ads;

/**
 * Holds the {@link c10} it was made from.
 */
public class kl1 {
    private final c10 source;

    public kl1(c10 source) {
        this.source = source;
    }
}

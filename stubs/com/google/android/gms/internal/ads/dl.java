// Stand-in for the Google Mobile Ads SDK's internal builder of ll, which no registry serves; ad
// services are not rebuilt here, so it builds nothing.
package com.google.android.gms.internal.ads;

/**
 * Builder of {@link ll}, made by ll.E(5, ...).
 */
public final class dl {
    dl(Object unused) {
    }
}

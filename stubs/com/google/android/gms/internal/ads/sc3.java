// Stand-in for the Google Mobile Ads SDK's internal message marker interface, which no registry
// serves; ad services are not rebuilt here.
package com.google.android.gms.internal.ads;

/**
 * Marks a generated message.
 */
public interface sc3 {
}

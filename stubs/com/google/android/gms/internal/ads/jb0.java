// Stand-in for the Google Mobile Ads SDK's internal service type that oo0 provides, which no
// registry serves; ad services are not rebuilt here.
package com.google.android.gms.internal.ads;

/**
 * Service provided by {@link oo0}.
 */
public interface jb0 {
}

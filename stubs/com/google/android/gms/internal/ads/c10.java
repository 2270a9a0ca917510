// Stand-in for the Google Mobile Ads SDK's internal source object that kl1 wraps, which no
// registry serves; ad services are not rebuilt here, so it carries nothing.
package com.google.android.gms.internal.ads;

/**
 * Source passed to {@link kl1}.
 */
public class c10 {
}

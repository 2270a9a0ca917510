// Stand-in for the Google Mobile Ads SDK's internal factory interface, which no registry serves;
// ad services are not rebuilt here.
package com.google.android.gms.internal.ads;

/**
 * A provider that makes its value.
 */
public interface og3<T> extends zg3<T> {
}

// Stand-in for the Google Mobile Ads SDK's internal provider interface, which no registry serves;
// ad services are not rebuilt here.
package com.google.android.gms.internal.ads;

/**
 * Provides a value.
 */
public interface zg3<T> {
    T a();
}

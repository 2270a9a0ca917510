// Stand-in for the Google Mobile Ads SDK's internal JavaScript value converter, which no registry
// serves; ad services are not rebuilt here, so it converts nothing.
package com.google.android.gms.internal.ads;

/**
 * Converts values of type {@code T} to and from the JavaScript engine.
 */
public interface k40<T> {
}

// Stand-in for the Google Mobile Ads SDK's internal JavaScript function handle, which no registry
// serves; ad services are not rebuilt here, so no function is ever called.
package com.google.android.gms.internal.ads;

/**
 * Handle to a named JavaScript function, made by {@link r40}; it keeps the function's name.
 */
public final class g40 {
    private final String name;

    g40(String name) {
        this.name = name;
    }
}

// Stand-in for the Google Mobile Ads SDK's ad request, which no registry serves; ad services are
// not rebuilt here, so a request carries nothing.
package com.google.android.gms.ads;

/**
 * Ad request, built with {@code new AdRequest.Builder().build()}.
 */
public final class AdRequest {
    private AdRequest() {
    }

    /**
     * Builder of {@link AdRequest}.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

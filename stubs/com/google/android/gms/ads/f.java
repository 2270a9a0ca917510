// Stand-in for the Google Mobile Ads SDK's ad request, which no registry serves; ad services are
// not rebuilt here, so a request carries nothing.
package com.google.android.gms.ads;

/**
 * Ad request, built with {@code new f.a().c()}.
 */
public final class f {
    private f() {
    }

    /**
     * Builder of {@link f}; c() builds the request.
     */
    public static final class a {
        public f c() {
            return new f();
        }
    }
}

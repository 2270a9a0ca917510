// Stand-in for the Google Mobile Ads SDK's full-screen content callback, which no registry serves;
// ad services are not rebuilt here, the stand-in ads report through it.
package com.google.android.gms.ads;

/**
 * Full-screen ad events, all no-ops by default: a() dismissed, b(a) failed to show, c() shown,
 * d() impression.
 */
public abstract class k {
    public void a() {
    }

    public void b(a adError) {
    }

    public void c() {
    }

    public void d() {
    }
}

/*
 * Builds a kl1 from a c10: a() reads the provider on each call, while c wraps a value given
 * directly.
 */
package com.google.android.gms.internal.ads;

public final class ll1 implements og3<kl1> {
    private final zg3<c10> a;

    public static kl1 c(c10 source) {
        return new kl1(source);
    }

    public ll1(zg3<c10> provider) {
        this.a = provider;
    }

    @Override
    public final kl1 a() {
        return new kl1(this.a.a());
    }
}

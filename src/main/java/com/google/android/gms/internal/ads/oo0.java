/*
 * Supplies a jb0: an ib0 built from the provider's context and the ad-dictionary function that the
 * factory returns for that name.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import org.json.JSONObject;

public final class oo0 implements og3<jb0> {
    private final zg3<Context> a;

    @Override
    public final jb0 a() {
        // The provider must be an xn0; any other zg3 throws ClassCastException here.
        Context context = ((xn0) this.a).b();
        r40 factory = com.google.android.gms.ads.internal.s.q().a(context, hg0.a());
        k40<JSONObject> converter = o40.b;
        g40 adDictionary = factory.a("google.afma.request.getAdDictionary", converter, converter);
        return new ib0(context, adDictionary);
    }

    public oo0(zg3<Context> provider) {
        this.a = provider;
    }
}

// Stand-in for the Google Mobile Ads SDK's internal context provider, which no registry serves; ad
// services are not rebuilt here.
package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Provides the context it holds.
 */
public final class xn0 implements og3<Context> {
    private final Context context;

    public xn0(Context context) {
        this.context = context;
    }

    public Context b() {
        return this.context;
    }

    @Override
    public Context a() {
        return b();
    }
}

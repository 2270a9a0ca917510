// Stand-in for the Google Mobile Ads SDK's ad size, which no registry serves; ad services are not
// rebuilt here: only the standard banner's height is kept.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Ad size; {@link #BANNER} is the standard 50dp-high banner.
 */
public final class AdSize {
    /**
     * Height only; the SDK's banner is 320x50.
     */
    public static final AdSize BANNER = new AdSize(50);

    private final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    /**
     * Returns the height in pixels for the context's display density.
     */
    public int getHeightInPixels(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (this.heightDp * density + 0.5f);
    }
}

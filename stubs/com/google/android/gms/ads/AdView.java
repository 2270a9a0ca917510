// Stand-in for the Google Mobile Ads SDK's banner view, which no registry serves; ad services are
// not rebuilt here: the view shows nothing and only records the state it was last asked for.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Banner ad view; usable in XML layouts.
 */
public class AdView extends View {
    private enum State { CREATED, LOADED, PAUSED, RESUMED, DESTROYED }

    private State state = State.CREATED;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destroy() {
        this.state = State.DESTROYED;
    }

    /**
     * Records state only; the SDK fetches an ad.
     */
    public void loadAd(AdRequest request) {
        this.state = State.LOADED;
    }

    public void pause() {
        this.state = State.PAUSED;
    }

    public void resume() {
        this.state = State.RESUMED;
    }
}

/*
 * Holds a marker's fixed index and a mutable point, which other code moves in place through the
 * returned reference.
 */
package app.board;

import android.graphics.PointF;

public final class Marker {
    private final int index;
    private final PointF position;

    public Marker(int index) {
        this.index = index;
        this.position = new PointF();
    }

    public final int getIndex() {
        return this.index;
    }

    public final PointF getPosition() {
        return this.position;
    }
}

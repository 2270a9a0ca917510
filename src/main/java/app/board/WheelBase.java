/*
 * Keeps markers on the positions of several circular rings, lets one ring be selected and turned,
 * and saves or restores the layout as bytes. select binds each marker lying exactly on a position
 * of that ring to a Handle taken from the pool. advance then rotates those markers by an angle
 * measured from where they started, and snap drops them onto the nearest positions and returns
 * every handle to the pool. The selected index is the shared state: -1 means no turn is in
 * progress, and select must come first or advance and snap have nothing to move.
 * resolveAssignments checks the settled layout, and save snaps first so a half-turned ring is
 * never written.
 */
package app.board;

import android.graphics.PointF;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class WheelBase {
    /**
     * Called with no arguments from advance each time the first active marker crosses into a
     * different sector; it may stay null.
     */
    private Function0<Unit> callback;

    private boolean shuffled;

    /**
     * Index into getRings() of the ring being turned, or -1 when none; every path through snap
     * resets it to -1.
     */
    private int selected;

    public WheelBase() {
        this.selected = -1;
    }

    // Saved layout: selected ring (int), shuffled flag (byte), all x coordinates, then all y coordinates.
    private final int dataSize() {
        // For example, 10 markers give 10*2*4 + 4 + 1 = 85 bytes: one 4-byte float per coordinate,
        // plus the int and the flag byte.
        return getMarkers().size() * 2 * 4 + 4 + 1;
    }

    public abstract float getHeight();

    public abstract List<Ring> getRings();

    public abstract float getRadius();

    public final boolean isShuffled() {
        return this.shuffled;
    }

    public final boolean isSelected() {
        return this.selected >= 0;
    }

    public abstract float getWidth();

    public abstract float getStrokeWidth();

    public abstract List<Marker> getMarkers();

    /**
     * The position of each inner list in the outer list is the value resolveAssignments compares
     * table cells with, and its size is the run length that value must reach.
     */
    protected abstract List<List<Marker>> getGroups();

    /**
     * Handles not currently bound; select removes from the end of this list, so it must hold at
     * least as many handles as there are markers on any ring.
     */
    protected abstract List<Handle> getPool();

    /**
     * Handles bound to markers on the selected ring, in getMarkers() order, so the first handle
     * belongs to the earliest listed marker found on that ring.
     */
    protected abstract List<Handle> getActive();

    // Fills the table with the group index of the marker on each ring position and
    // reports whether every group forms one contiguous run on some ring.
    public boolean resolveAssignments() {
        // While a ring is mid-turn, marker coordinates sit between positions, so no check is made.
        if (this.selected != -1)
            return false;
        Integer[][] table = getTable();
        for (Integer[] row : table)
            java.util.Arrays.fill(row, -1);
        for (List<Marker> group : getGroups()) {
            for (Marker marker : group) {
                Iterator<Ring> ringIterator = getRings().iterator();
                int ringIndex = 0;
                while (ringIterator.hasNext()) {
                    // Matching uses exact float equality, so only coordinates set by snap or load
                    // onto a position are found; a ring with no matching position gets no entry
                    // for this marker.
                    Iterator iterator = CollectionsKt.withIndex(ringIterator.next().getPositions()).iterator();
                    Object object;
                    IndexedValue candidate;
                    do {
                        if (!iterator.hasNext()) {
                            object = null;
                            break;
                        }
                        object = iterator.next();
                        candidate = (IndexedValue) object;
                    } while (!(((Placement) candidate.getValue()).getPosition().x == marker.getPosition().x && ((Placement) candidate.getValue()).getPosition().y == marker.getPosition().y));
                    IndexedValue match = (IndexedValue) object;
                    // A marker is recorded on every ring that has a position with exactly its
                    // coordinates.
                    if (match != null)
                        getTable()[ringIndex][match.getIndex()] = marker.getIndex();
                    ringIndex++;
                }
            }
        }
        // Once any row sets a group's flag, that group is skipped on later rows.
        java.util.Arrays.fill(getFlags(), Boolean.FALSE);
        for (Integer[] row : getTable()) {
            int flagCount = getFlags().length;
            for (int groupIndex = 0; groupIndex < flagCount; groupIndex++) {
                if (!getFlags()[groupIndex].booleanValue()) {
                    int length = row.length;
                    int count = 0;
                    int edges = 0;
                    for (int position = 0; position < length; position++) {
                        if (row[position].intValue() == groupIndex) {
                            count++;
                            // Neighbours wrap around, so the row is treated as a circle.
                            int previous = position == 0 ? row.length - 1 : position - 1;
                            int next = position == row.length - 1 ? 0 : position + 1;
                            if (row[previous].intValue() != groupIndex)
                                edges++;
                            if (row[next].intValue() != groupIndex)
                                edges++;
                            // More than two boundaries means the group is split into several runs
                            // on this row, so it cannot settle here; another row may still settle it.
                            if (edges > 2)
                                break;
                        }
                    }
                    // A single run has exactly two edges. In row [2,-1,-1,-1,-1,2], cell 5 differs
                    // from its previous and cell 0 from its next, so a run of 2 across the wrap is
                    // accepted. A row made entirely of the value has 0 edges and is not accepted.
                    if (count == getGroups().get(groupIndex).size() && edges == 2)
                        getFlags()[groupIndex] = Boolean.TRUE;
                }
            }
        }
        // With an empty flags array this returns true.
        return !ArraysKt.contains(getFlags(), Boolean.FALSE);
    }

    public final void load(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        byte[] bytes = FilesKt.readBytes(file);
        // A file of any other length is ignored and leaves the state unchanged, so the marker
        // count must match the one used when saving.
        if (bytes.length != dataSize())
            return;
        // ByteBuffer is big-endian by default, the same order save writes in.
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        Intrinsics.checkNotNullExpressionValue(byteBuffer, "byteBuffer");
        this.selected = byteBuffer.getInt();
        int i = byteBuffer.get();
        boolean flag = true;
        if (i == 0)
            flag = false;
        this.shuffled = flag;
        // The float view starts at the buffer's current position, byte 5, right after the int and
        // the flag.
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        int count = getMarkers().size();
        // Coordinates are applied in getMarkers() order, so the list must keep the order it had
        // when saved.
        for (int index = 0; index < count; index++)
            getMarkers().get(index).getPosition().x = floatBuffer.get();
        count = getMarkers().size();
        for (int index = 0; index < count; index++)
            getMarkers().get(index).getPosition().y = floatBuffer.get();
    }

    public final void save(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        // Snapping first writes settled positions and ends the selection, so the saved value is
        // always -1.
        snap();
        ByteBuffer byteBuffer = ByteBuffer.allocate(dataSize());
        byteBuffer.putInt(this.selected);
        byte flag = 1;
        if (!this.shuffled)
            flag = 0;
        byteBuffer.put(flag);
        // Two successive puts on the same float view write all x values, then all y values after
        // them. array() returns the whole backing array, whatever the byte buffer's own position.
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        Iterable<Marker> iterable = getMarkers();
        Collection<Float> collection = new ArrayList<Float>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Marker marker : iterable)
            collection.add(Float.valueOf(marker.getPosition().x));
        floatBuffer.put(CollectionsKt.toFloatArray(collection));
        iterable = getMarkers();
        collection = new ArrayList<Float>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Marker marker : iterable)
            collection.add(Float.valueOf(marker.getPosition().y));
        floatBuffer.put(CollectionsKt.toFloatArray(collection));
        byte[] bytes = byteBuffer.array();
        Intrinsics.checkNotNullExpressionValue(bytes, "bytebuffer.array()");
        FilesKt.writeBytes(file, bytes);
    }

    public final void setCallback(Function0<Unit> callback) {
        this.callback = callback;
    }

    // Moves the active markers around the selected ring; notifies the callback when the first one enters another sector.
    public final void advance(double angle) {
        // Without a valid selection or any bound handle there is nothing to move, so the selection
        // is cleared.
        if (this.selected < 0 || this.selected >= getRings().size() || getActive().isEmpty()) {
            this.selected = -1;
            return;
        }
        Handle first = getActive().get(0);
        // The turn is split into as many equal sectors as there are active handles, and this is
        // the sector holding the first marker before the call. For example, with 4 handles each
        // sector spans π/2, so an angle of 1.0 lies in sector 0.
        double sector = AngleUtils.normalizeAngle(getRings().get(this.selected).getPositions().get(first.getIndex()).getAngle() + first.getOffset()) / (6.283185307179586D / getActive().size());
        Iterator<Handle> iterator = getActive().iterator();
        while (iterator.hasNext()) {
            Handle handle = iterator.next();
            if (handle.getIndex() >= 0 && handle.getIndex() < getRings().get(this.selected).getPositions().size()) {
                // angle is the total rotation since select and is added to each handle's start
                // angle, not to its current point, so repeated calls do not accumulate.
                double target = AngleUtils.normalizeAngle(getRings().get(this.selected).getPositions().get(handle.getIndex()).getAngle() + angle);
                // Points go on a circle of the wheel's getRadius() around the selected ring's
                // center.
                float x = getRadius() * (float)Math.cos(target) + getRings().get(this.selected).getCenter().x;
                float y = getRadius() * (float)Math.sin(target) + getRings().get(this.selected).getCenter().y;
                Marker marker = handle.getMarker();
                if (marker != null) {
                    PointF pointF = marker.getPosition();
                    if (pointF != null)
                        pointF.set(x, y);
                }
                // snap later reads the offset stored here from the first handle to find the
                // nearest position.
                handle.setOffset(angle);
            }
        }
        double newSector = (int)(AngleUtils.normalizeAngle(getRings().get(this.selected).getPositions().get(first.getIndex()).getAngle() + angle) / (6.283185307179586D / getActive().size()));
        // Continuing the example, going from 1.0 to 1.7 passes π/2 ≈ 1.571 into sector 1 and fires
        // the callback; a jump that lands back in the same sector fires nothing.
        if ((int)sector != (int)newSector) {
            Function0<Unit> listener = this.callback;
            if (listener != null) {
                listener.invoke();
            }
        }
    }

    public final void setShuffled(boolean shuffled) {
        this.shuffled = shuffled;
    }

    public final void select(int ring) {
        // Handles still bound from an earlier selection go back to the pool first, so calling
        // select twice without snap loses none.
        getPool().addAll(getActive());
        getActive().clear();
        if (ring < 0 || ring >= getRings().size()) {
            this.selected = -1;
            return;
        }
        // This is set even if no marker lies on the ring; advance and snap then find no active
        // handles and clear it.
        this.selected = ring;
        Iterable<Marker> iterable = getMarkers();
        for (Marker marker : iterable) {
            Iterator iterator = CollectionsKt.withIndex(getRings().get(ring).getPositions()).iterator();
            Object object;
            IndexedValue candidate;
            do {
                if (!iterator.hasNext()) {
                    object = null;
                    break;
                }
                object = iterator.next();
                candidate = (IndexedValue) object;
            } while (!(((Placement) candidate.getValue()).getPosition().x == marker.getPosition().x && ((Placement) candidate.getValue()).getPosition().y == marker.getPosition().y));
            IndexedValue match = (IndexedValue) object;
            if (match != null) {
                int i = match.getIndex();
                Handle handle = getPool().remove(getPool().size() - 1);
                // The index is the position the marker starts from, and the zero offset is the
                // base that advance rotates from.
                handle.setMarker(marker);
                handle.setIndex(i);
                handle.setOffset(0.0D);
                getActive().add(handle);
            }
        }
    }

    // Moves the active markers to the ring positions nearest to their current angle and ends the selection.
    public final void snap() {
        if (this.selected < 0 || this.selected >= getRings().size() || getActive().isEmpty()) {
            getPool().addAll(getActive());
            getActive().clear();
            this.selected = -1;
            return;
        }
        Handle first = getActive().get(0);
        // The angle the first marker has reached: its start position plus the rotation advance
        // last stored.
        double current = AngleUtils.normalizeAngle(getRings().get(this.selected).getPositions().get(first.getIndex()).getAngle() + first.getOffset());
        double bestDistance = 0.0D;
        Iterator<Placement> iterator = getRings().get(this.selected).getPositions().iterator();
        int i = 0;
        int nearest = -1;
        while (iterator.hasNext()) {
            double positionAngle = iterator.next().getAngle();
            // Distance is measured the shorter way round, so angles near zero and a full turn count
            // as close.
            double distance = Math.abs(current - positionAngle);
            distance = Math.min(distance, 6.283185307179586D - distance);
            // On a tie the earlier position wins, because only a strictly smaller distance
            // replaces the best.
            if (nearest == -1 || distance < bestDistance) {
                nearest = i;
                bestDistance = distance;
            }
            i++;
        }
        // This is reached only when the ring has no positions.
        if (nearest == -1) {
            getPool().addAll(getActive());
            getActive().clear();
            this.selected = -1;
            return;
        }
        // Every active marker moves by the same number of positions, keeping their spacing. For
        // example, on 12 positions with the first handle at 10 and nearest 1, shift is -9: a
        // handle at 3 goes to -6 + 12 = 6, and one at 11 goes to 2.
        int shift = nearest - first.getIndex();
        Iterator<Handle> iterator1 = getActive().iterator();
        while (iterator1.hasNext()) {
            Handle handle = iterator1.next();
            int target = handle.getIndex() + shift;
            // Indices are at least 0 and shift is greater than -size, so one addition brings any
            // negative target into range. A target past the end wraps by modulo, so 10 + 5 on 12
            // positions gives 3.
            if (target < 0)
                target += getRings().get(this.selected).getPositions().size();
            if (target >= getRings().get(this.selected).getPositions().size())
                target %= getRings().get(this.selected).getPositions().size();
            float x = getRings().get(this.selected).getPositions().get(target).getPosition().x;
            float y = getRings().get(this.selected).getPositions().get(target).getPosition().y;
            Marker marker = handle.getMarker();
            if (marker != null) {
                PointF pointF = marker.getPosition();
                if (pointF != null)
                    pointF.set(x, y);
            }
            // Offsets are cleared so the next select starts from the settled positions.
            handle.setOffset(0.0D);
        }
        getPool().addAll(getActive());
        getActive().clear();
        this.selected = -1;
    }

    protected abstract Boolean[] getFlags();

    /**
     * Each ring needs a row here at least as long as its position list.
     */
    protected abstract Integer[][] getTable();

    /**
     * Binds one marker during a turn: index is the ring position it started from, and offset is
     * the rotation applied since select.
     */
    public static final class Handle {
        private Marker marker;
        private double offset;
        private int index;

        public Handle(Marker marker, int index, double offset) {
            this.marker = marker;
            this.index = index;
            this.offset = offset;
        }

        public final Marker getMarker() {
            return this.marker;
        }

        public final double getOffset() {
            return this.offset;
        }

        public final int getIndex() {
            return this.index;
        }

        public final void setMarker(Marker marker) {
            this.marker = marker;
        }

        public final void setOffset(double offset) {
            this.offset = offset;
        }

        public final void setIndex(int index) {
            this.index = index;
        }
    }

    /**
     * A fixed spot on a ring; advance and snap work from its angle, and select and
     * resolveAssignments compare markers against its point.
     */
    public static final class Placement {
        private final double angle;

        private final PointF position;

        public Placement(PointF point, double angle) {
            Intrinsics.checkNotNullParameter(point, "point");
            this.position = point;
            this.angle = angle;
        }

        public final double getAngle() {
            return this.angle;
        }

        public final PointF getPosition() {
            return this.position;
        }
    }

    /**
     * A circle of placements; advance draws moved markers around its center.
     */
    public static final class Ring {
        private final PointF center;

        private final float radius;

        private final List<Placement> positions;

        public Ring(PointF center, float radius, List<Placement> positions) {
            Intrinsics.checkNotNullParameter(center, "center");
            Intrinsics.checkNotNullParameter(positions, "positions");
            this.center = center;
            this.radius = radius;
            this.positions = positions;
        }

        public final PointF getCenter() {
            return this.center;
        }

        public final List<Placement> getPositions() {
            return this.positions;
        }

        public final float getRadius() {
            return this.radius;
        }
    }
}

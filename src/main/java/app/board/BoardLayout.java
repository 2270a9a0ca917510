package app.board;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * Two overlapping rings of 20 positions each, side by side, with 38 markers in four groups. The
 * rings share two points, so 40 positions give 38 distinct markers.
 */
public final class BoardLayout extends WheelBase {
    private final float scale;
    private final double angle;
    private final float stroke;
    private final List<Handle> active;
    private final List<Handle> pool;
    private final List<Ring> rings;
    private final List<Marker> markers;
    private final List<List<Marker>> groups;
    private final Integer[][] table;
    private final Boolean[] flags;

    public BoardLayout() {
        super();
        scale = 1.0F;
        active = new ArrayList<>();
        // The centres sit at ±r·cos45, so they are 2·r·cos45 ≈ 1.414·r apart and the rings cross
        // exactly at the left ring's 45 and 315 degree points, the right ring's 135 and 225.
        angle = Math.toRadians(45.0);
        // One handle per position of a ring: a selected ring never holds more than 20 markers.
        Handle[] handles = new Handle[20];
        for (int i = 0; i < handles.length; i++) {
            handles[i] = new Handle(null, -1, 0.0);
        }
        pool = ArraysKt.toMutableList(handles);

        // Positions sit at 9 + 18·k degrees, the same convention as RingBoardLayout: index 2 is at
        // 45 degrees, 7 at 135, 12 at 225 and 17 at 315.
        double start = Math.toRadians(9.0);
        // 360 / 20 degrees, so twenty steps close the ring.
        double step = Math.toRadians(18.0);
        float cosA = (float) Math.cos(angle);
        // Half the chord between adjacent positions: r·sin(9°) ≈ 0.156 for r = 1.
        stroke = getRadius() * (float) (Math.sqrt(2.0 * (1.0 - Math.cos(step))) / 2.0);
        // For r = 1 the centres are (-0.707, 0) and (0.707, 0).
        PointF leftC = new PointF(-getRadius() * cosA, 0.0F);
        PointF rightC = new PointF(getRadius() * cosA, 0.0F);

        List<Placement> placements = new ArrayList<>();
        double ang = start;
        for (int k = 0; k < 20; k++) {
            float px = leftC.x + getRadius() * (float) Math.cos(ang);
            float py = leftC.y + getRadius() * (float) Math.sin(ang);
            placements.add(new Placement(new PointF(px, py), ang));
            ang += step;
        }
        // toList copies the list, so the clear() on the next line leaves leftRing's positions
        // intact.
        Ring leftRing = new Ring(leftC, getRadius(), CollectionsKt.toList(placements));
        placements.clear();

        // Right 7 (135°) is the same point as left 2 (45°), (0, 0.707) for r = 1, and right 12
        // (225°) is left 17 (315°), (0, -0.707). Copying the coordinates keeps the shared points
        // bit-identical in both rings.
        ang = start;
        for (int k = 0; k < 20; k++) {
            float px, py;
            if (k == 7) {
                px = leftRing.getPositions().get(2).getPosition().x;
                py = leftRing.getPositions().get(2).getPosition().y;
            } else if (k == 12) {
                px = leftRing.getPositions().get(17).getPosition().x;
                py = leftRing.getPositions().get(17).getPosition().y;
            } else {
                // Every other right position uses the same 9 + 18·k degree angle, measured about
                // the right centre.
                px = rightC.x + getRadius() * (float) Math.cos(ang);
                py = rightC.y + getRadius() * (float) Math.sin(ang);
            }
            placements.add(new Placement(new PointF(px, py), ang));
            ang += step;
        }
        Ring rightRing = new Ring(rightC, getRadius(), CollectionsKt.toList(placements));

        // Ring order left, right is relied on by the table rows and the groups below.
        rings = CollectionsKt.listOf(leftRing, rightRing);

        // One row per ring in ring order, with one column for each of the 20 positions.
        table = new Integer[rings.size()][20];
        for (Integer[] row : table) {
            // A new Integer array holds nulls, so every entry has to be set explicitly.
            for (int k = 0; k < row.length; k++) row[k] = -1;
        }

        // Left 3..12 (63° to 225°): the outer half of the left ring.
        List<Marker> leftOuter = group(0, leftRing, 3, 10);
        // Left 13..19, 0, 1 (243° to 27°): the inner half of the left ring. Left 2 is left out,
        // since right 7 covers that point; left 17 stays, so right 12 is left out of the right
        // groups.
        List<Marker> leftInner = group(1, leftRing, 13, 9);
        // Right 3..11 (63° to 207°): the inner half of the right ring, including right 7 (the
        // shared point left 2).
        List<Marker> rightInner = group(2, rightRing, 3, 9);
        // Right 13..19, 0, 1, 2 (243° to 45°): the outer half of the right ring; right 2 is not
        // shared, so this group has 10 markers.
        List<Marker> rightOuter = group(3, rightRing, 13, 10);

        // The concatenation order fixes each marker's global index: 0-9, 10-18, 19-27, 28-37.
        List<Marker> all = new ArrayList<>(38);
        all.addAll(leftOuter);
        all.addAll(leftInner);
        all.addAll(rightInner);
        all.addAll(rightOuter);
        markers = all;

        // The list order matches the group index passed to group(), 0 to 3, and the global index
        // ranges above.
        groups = CollectionsKt.listOf(leftOuter, leftInner, rightInner, rightOuter);

        // One flag per group (four), all starting false.
        flags = new Boolean[groups.size()];
        // A new Boolean array holds nulls, so without this loop getFlags would return nulls rather
        // than false.
        for (int i = 0; i < flags.length; i++) flags[i] = Boolean.FALSE;
    }

    /**
     * Makes count markers of the given group index on consecutive positions of the ring, starting
     * at first and wrapping past position 19. Each marker copies the coordinates with set(), so it
     * does not alias the ring's PointF.
     */
    private static List<Marker> group(int index, Ring ring, int first, int count) {
        List<Marker> list = new ArrayList<>(count);
        // With first 13 and count 10 the modulo gives 13..19, then 0, 1, 2.
        int size = ring.getPositions().size();
        for (int i = 0; i < count; i++) {
            Marker marker = new Marker(index);
            marker.getPosition().set(ring.getPositions().get((first + i) % size).getPosition());
            list.add(marker);
        }
        return list;
    }

    @Override
    public float getStrokeWidth() { return stroke; }

    @Override
    public List<Marker> getMarkers() { return markers; }

    @Override
    protected List<List<Marker>> getGroups() { return groups; }

    /**
     * Equals 2·r + 2·stroke ≈ 2.313 for r = 1: one ring's diameter plus the stroke on both sides.
     */
    @Override
    public float getHeight() { return getRadius() * 2.0F + getStrokeWidth() * 2.0F; }

    @Override
    protected Integer[][] getTable() { return table; }

    /**
     * The radius is the fixed scale, 1.0. Every coordinate above is in these units.
     */
    @Override
    public float getRadius() { return scale; }

    @Override
    public List<Ring> getRings() { return rings; }

    @Override
    protected List<Handle> getActive() { return active; }

    @Override
    protected List<Handle> getPool() { return pool; }

    /**
     * Equals r·(2 + 2·cos45) + 2·stroke ≈ 3.414 + 0.313 ≈ 3.727 for r = 1: the outer left edge to
     * the outer right edge of the two rings, stroke included.
     */
    @Override
    public float getWidth() { return getRadius() * (float) (2 + 2 * Math.cos(angle)) + getStrokeWidth() * 2.0F; }

    @Override
    protected Boolean[] getFlags() { return flags; }
}

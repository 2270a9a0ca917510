/*
 * Builds the fixed geometry of a board made of three equal circles whose centres lie on one
 * horizontal line, and serves it through the WheelBase getters. The constructor computes
 * everything once: 20 evenly spaced points per circle, with the two crossing points of each
 * adjacent pair of circles stored with identical coordinates. It also places one marker on each
 * distinct point, split into six groups, and sets up a table, flags and a handle pool with
 * starting values. The getters only return these fields or values derived from them.
 */
package app.board;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class RingBoardLayout extends WheelBase {
    /**
     * Returned by getRadius(), so every length here is in units of this radius.
     */
    private final float scale;
    /**
     * 45 degrees. With centres 2r·cos(45°) = r√2 apart, adjacent circles cross at 45 degrees above
     * and below the line joining their centres.
     */
    private final double angle;
    /**
     * Half the chord between neighbouring points. It pads the width and height on each side.
     */
    private final float stroke;
    private final List<Handle> active;
    /**
     * One entry per marker group, all false after construction.
     */
    private final Boolean[] flags;
    private final List<List<Marker>> groups;
    private final List<Marker> markers;
    private final List<Handle> pool;
    private final List<Ring> rings;
    /**
     * One row per ring in rings order and one column per ring position, every cell -1 after
     * construction.
     */
    private final Integer[][] table;

    public RingBoardLayout() {
        // Must be set before any getRadius() call below, because getRadius() reads this field.
        scale = 1.0F;
        active = new ArrayList<>();
        angle = Math.toRadians(45.0);
        // The pool starts with 20 placeholder handles (null, -1, 0.0), and the active list starts
        // empty.
        Handle[] handles = new Handle[20];
        for (int i = 0; i < 20; i++) {
            handles[i] = new Handle(null, -1, 0.0);
        }
        pool = ArraysKt.toMutableList(handles);
        // 20 steps of 18 degrees cover the full circle, so the points sit at 9, 27, …, 351 degrees
        // and none lies on the horizontal axis.
        double start = Math.toRadians(9.0);
        double step = Math.toRadians(18.0);
        float cosA = (float) Math.cos(angle);
        float cosS = (float) Math.cos(step);
        // sqrt(2(1 − cos 18°)) is the chord between adjacent points on a unit circle, about 0.313.
        // Halved and multiplied by radius 1, this gives about 0.156.
        float span = getRadius() * (float) (Math.sqrt(2.0 * (1.0 - cosS)) / 2.0);
        stroke = span;
        // The outer centres sit at x = ∓2r·cos 45° ≈ ∓1.414, and the middle centre sits at the
        // origin.
        PointF leftC = new PointF(-2 * getRadius() * cosA, 0.0F);
        PointF midC = new PointF(0.0F, 0.0F);
        PointF rightC = new PointF(2 * getRadius() * cosA, 0.0F);

        List<Placement> placements = new ArrayList<>();
        double ang = start;
        // k only counts to 20 here. Index 0 is still the point at 9 degrees, because ang starts at
        // start.
        for (int k = 1; k <= 20; k++) {
            float px = leftC.x + getRadius() * (float) Math.cos(ang);
            float py = leftC.y + getRadius() * (float) Math.sin(ang);
            placements.add(new Placement(new PointF(px, py), ang));
            ang += step;
        }
        // toList copies the list, so clearing placements afterwards leaves this ring's positions
        // intact.
        Ring leftRing = new Ring(leftC, getRadius(), CollectionsKt.toList(placements));
        placements.clear();

        // Positions 7 and 12 are shared with the previous ring's positions 2 and 17.
        ang = start;
        // Centre index 7 is at 135°: (0 − 0.707, 0.707). Left index 2 is at 45°: (−1.414 + 0.707,
        // 0.707). Copying the left ring's coordinates keeps the two points exactly equal despite
        // float rounding, while the stored angle stays this ring's own 135°.
        for (int k = 0; k < 20; k++) {
            float px, py;
            if (k == 7) {
                px = leftRing.getPositions().get(2).getPosition().x;
                py = leftRing.getPositions().get(2).getPosition().y;
            } else if (k == 12) {
                px = leftRing.getPositions().get(17).getPosition().x;
                py = leftRing.getPositions().get(17).getPosition().y;
            } else {
                px = midC.x + getRadius() * (float) Math.cos(ang);
                py = midC.y + getRadius() * (float) Math.sin(ang);
            }
            placements.add(new Placement(new PointF(px, py), ang));
            ang += step;
        }
        Ring centerRing = new Ring(midC, getRadius(), CollectionsKt.toList(placements));
        placements.clear();

        ang = start;
        // Same sharing against the centre ring: right index 7 takes centre index 2, and right
        // index 12 takes centre index 17.
        for (int k = 0; k < 20; k++) {
            float px, py;
            if (k == 7) {
                px = centerRing.getPositions().get(2).getPosition().x;
                py = centerRing.getPositions().get(2).getPosition().y;
            } else if (k == 12) {
                px = centerRing.getPositions().get(17).getPosition().x;
                py = centerRing.getPositions().get(17).getPosition().y;
            } else {
                px = rightC.x + getRadius() * (float) Math.cos(ang);
                py = rightC.y + getRadius() * (float) Math.sin(ang);
            }
            placements.add(new Placement(new PointF(px, py), ang));
            ang += step;
        }
        Ring rightRing = new Ring(rightC, getRadius(), CollectionsKt.toList(placements));

        // Ring order left, centre, right is relied on by the table rows and by the marker groups
        // below.
        rings = CollectionsKt.listOf(leftRing, centerRing, rightRing);

        table = new Integer[rings.size()][];
        for (int r = 0; r < rings.size(); r++) {
            Integer[] row = new Integer[20];
            for (int k = 0; k < 20; k++) row[k] = -1;
            table[r] = row;
        }

        // PointF.set copies x and y, so markers never alias ring positions. Each Marker's argument
        // equals its group's index in groups. This group covers left positions 3 to 12.
        List<Marker> lowDoubles = new ArrayList<>(10);
        for (int i = 0; i < 10; i++) lowDoubles.add(new Marker(0));
        lowDoubles.get(0).getPosition().set(leftRing.getPositions().get(3).getPosition());
        lowDoubles.get(1).getPosition().set(leftRing.getPositions().get(4).getPosition());
        lowDoubles.get(2).getPosition().set(leftRing.getPositions().get(5).getPosition());
        lowDoubles.get(3).getPosition().set(leftRing.getPositions().get(6).getPosition());
        lowDoubles.get(4).getPosition().set(leftRing.getPositions().get(7).getPosition());
        lowDoubles.get(5).getPosition().set(leftRing.getPositions().get(8).getPosition());
        lowDoubles.get(6).getPosition().set(leftRing.getPositions().get(9).getPosition());
        lowDoubles.get(7).getPosition().set(leftRing.getPositions().get(10).getPosition());
        lowDoubles.get(8).getPosition().set(leftRing.getPositions().get(11).getPosition());
        lowDoubles.get(9).getPosition().set(leftRing.getPositions().get(12).getPosition());

        // Left positions 13 to 19, then 0 and 1. Left index 2 gets no marker here because the same
        // point is centre index 7, which lowSingles covers.
        List<Marker> upperSingles = new ArrayList<>(9);
        for (int i = 0; i < 9; i++) upperSingles.add(new Marker(1));
        upperSingles.get(0).getPosition().set(leftRing.getPositions().get(13).getPosition());
        upperSingles.get(1).getPosition().set(leftRing.getPositions().get(14).getPosition());
        upperSingles.get(2).getPosition().set(leftRing.getPositions().get(15).getPosition());
        upperSingles.get(3).getPosition().set(leftRing.getPositions().get(16).getPosition());
        upperSingles.get(4).getPosition().set(leftRing.getPositions().get(17).getPosition());
        upperSingles.get(5).getPosition().set(leftRing.getPositions().get(18).getPosition());
        upperSingles.get(6).getPosition().set(leftRing.getPositions().get(19).getPosition());
        upperSingles.get(7).getPosition().set(leftRing.getPositions().get(0).getPosition());
        upperSingles.get(8).getPosition().set(leftRing.getPositions().get(1).getPosition());

        // Centre positions 3 to 11. Centre index 12 is skipped because it equals left index 17,
        // already in upperSingles.
        List<Marker> lowSingles = new ArrayList<>(9);
        for (int i = 0; i < 9; i++) lowSingles.add(new Marker(2));
        lowSingles.get(0).getPosition().set(centerRing.getPositions().get(3).getPosition());
        lowSingles.get(1).getPosition().set(centerRing.getPositions().get(4).getPosition());
        lowSingles.get(2).getPosition().set(centerRing.getPositions().get(5).getPosition());
        lowSingles.get(3).getPosition().set(centerRing.getPositions().get(6).getPosition());
        lowSingles.get(4).getPosition().set(centerRing.getPositions().get(7).getPosition());
        lowSingles.get(5).getPosition().set(centerRing.getPositions().get(8).getPosition());
        lowSingles.get(6).getPosition().set(centerRing.getPositions().get(9).getPosition());
        lowSingles.get(7).getPosition().set(centerRing.getPositions().get(10).getPosition());
        lowSingles.get(8).getPosition().set(centerRing.getPositions().get(11).getPosition());

        // Centre positions 13 to 19, 0 and 1. Centre index 2 is skipped because it equals right
        // index 7, which lowAlt covers.
        List<Marker> upperSingleGroup = new ArrayList<>(9);
        for (int i = 0; i < 9; i++) upperSingleGroup.add(new Marker(3));
        upperSingleGroup.get(0).getPosition().set(centerRing.getPositions().get(13).getPosition());
        upperSingleGroup.get(1).getPosition().set(centerRing.getPositions().get(14).getPosition());
        upperSingleGroup.get(2).getPosition().set(centerRing.getPositions().get(15).getPosition());
        upperSingleGroup.get(3).getPosition().set(centerRing.getPositions().get(16).getPosition());
        upperSingleGroup.get(4).getPosition().set(centerRing.getPositions().get(17).getPosition());
        upperSingleGroup.get(5).getPosition().set(centerRing.getPositions().get(18).getPosition());
        upperSingleGroup.get(6).getPosition().set(centerRing.getPositions().get(19).getPosition());
        upperSingleGroup.get(7).getPosition().set(centerRing.getPositions().get(0).getPosition());
        upperSingleGroup.get(8).getPosition().set(centerRing.getPositions().get(1).getPosition());

        // Right positions 3 to 11. Right index 12 is skipped because it equals centre index 17,
        // already in upperSingleGroup.
        List<Marker> lowAlt = new ArrayList<>(9);
        for (int i = 0; i < 9; i++) lowAlt.add(new Marker(4));
        lowAlt.get(0).getPosition().set(rightRing.getPositions().get(3).getPosition());
        lowAlt.get(1).getPosition().set(rightRing.getPositions().get(4).getPosition());
        lowAlt.get(2).getPosition().set(rightRing.getPositions().get(5).getPosition());
        lowAlt.get(3).getPosition().set(rightRing.getPositions().get(6).getPosition());
        lowAlt.get(4).getPosition().set(rightRing.getPositions().get(7).getPosition());
        lowAlt.get(5).getPosition().set(rightRing.getPositions().get(8).getPosition());
        lowAlt.get(6).getPosition().set(rightRing.getPositions().get(9).getPosition());
        lowAlt.get(7).getPosition().set(rightRing.getPositions().get(10).getPosition());
        lowAlt.get(8).getPosition().set(rightRing.getPositions().get(11).getPosition());

        // Right positions 13 to 19, then 0, 1 and 2, so this group has 10 markers, like
        // lowDoubles.
        List<Marker> upperAlt = new ArrayList<>(10);
        for (int i = 0; i < 10; i++) upperAlt.add(new Marker(5));
        upperAlt.get(0).getPosition().set(rightRing.getPositions().get(13).getPosition());
        upperAlt.get(1).getPosition().set(rightRing.getPositions().get(14).getPosition());
        upperAlt.get(2).getPosition().set(rightRing.getPositions().get(15).getPosition());
        upperAlt.get(3).getPosition().set(rightRing.getPositions().get(16).getPosition());
        upperAlt.get(4).getPosition().set(rightRing.getPositions().get(17).getPosition());
        upperAlt.get(5).getPosition().set(rightRing.getPositions().get(18).getPosition());
        upperAlt.get(6).getPosition().set(rightRing.getPositions().get(19).getPosition());
        upperAlt.get(7).getPosition().set(rightRing.getPositions().get(0).getPosition());
        upperAlt.get(8).getPosition().set(rightRing.getPositions().get(1).getPosition());
        upperAlt.get(9).getPosition().set(rightRing.getPositions().get(2).getPosition());

        // 10 + 9 + 9 + 9 + 9 + 10 = 56 markers. That is 60 ring positions minus 4 shared ones, so
        // each distinct point carries exactly one marker. Groups are appended in index order, so
        // each group's markers form one contiguous run in markers.
        List<Marker> markerLists = CollectionsKt.plus(lowDoubles, upperSingles);
        markerLists = CollectionsKt.plus(markerLists, lowSingles);
        markerLists = CollectionsKt.plus(markerLists, upperSingleGroup);
        markerLists = CollectionsKt.plus(markerLists, lowAlt);
        markerLists = CollectionsKt.plus(markerLists, upperAlt);
        markers = markerLists;

        // Holds the same Marker objects as markers, so a change through either list is seen
        // through the other.
        groups = CollectionsKt.listOf(lowDoubles, upperSingles, lowSingles, upperSingleGroup, lowAlt, upperAlt);

        // This must come after groups is assigned, because getGroups() reads it. It gives one
        // flag per group (six), all starting false.
        flags = new Boolean[getGroups().size()];
        for (int i = 0; i < getGroups().size(); i++) flags[i] = false;
    }

    @Override
    public float getStrokeWidth() { return stroke; }

    @Override
    public List<Marker> getMarkers() { return markers; }

    @Override
    protected List<List<Marker>> getGroups() { return groups; }

    /**
     * With radius 1 this is 2 + 2·0.156 ≈ 2.31, the circle's diameter plus one stroke margin above
     * and one below.
     */
    @Override
    public float getHeight() { return getRadius() * 2.0F + getStrokeWidth() * 2.0F; }

    @Override
    protected Integer[][] getTable() { return table; }

    /**
     * Every ring radius, centre offset and size above comes from this value.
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
     * The outer circles' edges are at ±(r√2 + r), so the span is r(2 + 4·cos 45°) ≈ 4.83. Adding
     * two stroke margins gives about 5.14.
     */
    @Override
    public float getWidth() { return getRadius() * (float) (2 + 4 * Math.cos(angle)) + getStrokeWidth() * 2.0F; }

    @Override
    protected Boolean[] getFlags() { return flags; }
}

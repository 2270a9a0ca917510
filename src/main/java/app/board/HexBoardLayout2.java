/*
 * Builds a fixed board of four equal circles in a row along the x axis, each with 20 evenly spaced
 * positions, and hands its geometry and working state to WheelBase through overridden getters. The
 * constructor computes the rings first, then a 4 by 20 table filled with -1, then 74 markers split
 * into eight groups (two per ring), then one false flag per group. Table and flags are sized
 * through getRings() and getGroups(), so rings and groups must be assigned before them. Adjacent
 * circles cross at two points, which both rings store with identical coordinates but which get
 * only one marker. All sizes derive from getRadius().
 */
package app.board;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * Every getter below returns the field object itself, not a copy, so a caller that changes a
 * returned list or array changes this layout's state.
 */
public final class HexBoardLayout2 extends WheelBase {
    /**
     * Unit radius for all four circles; getRadius() returns it, and every coordinate, the stroke
     * and both bounds are multiples of it.
     */
    private final float scale = 1f;

    /**
     * Starts empty and is reachable only through getActive().
     */
    private final List<Handle> active = new ArrayList<Handle>();

    /**
     * 45 degrees in radians; its cosine sets the spacing of the circle centers and is reused by
     * getWidth().
     */
    private final double angle = Math.toRadians(45);

    /**
     * The four rings from left to right.
     */
    private final List<Ring> rings;


    /**
     * Twenty Handle objects, each built with null, -1 and 0, created up front; toMutableList puts
     * them in a resizable list rather than a fixed-size array view.
     */
    private final List<Handle> pool = ArraysKt.toMutableList(new Handle[]{
            new Handle(null, -1, 0),
            new Handle(null, -1, 0),
            new Handle(null, -1, 0),
            new Handle(null, -1, 0),
            new Handle(null, -1, 0),
            new Handle(null, -1, 0),
            new Handle(null, -1, 0),
            new Handle(null, -1, 0),
            new Handle(null, -1, 0),
            new Handle(null, -1, 0),
            new Handle(null, -1, 0),
            new Handle(null, -1, 0),
            new Handle(null, -1, 0),
            new Handle(null, -1, 0),
            new Handle(null, -1, 0),
            new Handle(null, -1, 0),
            new Handle(null, -1, 0),
            new Handle(null, -1, 0),
            new Handle(null, -1, 0),
            new Handle(null, -1, 0)
    });

    /**
     * One column per ring and one slot per position, 4 by 20.
     */
    private final Integer[][] table;

    /**
     * Half the chord between neighbouring positions on a ring, fixed at construction.
     */
    private final float stroke;

    /**
     * Indices 0-9 are group 0, 10-18 group 1, 19-27 group 2, 28-36 group 3, 37-45 group 4, 46-54
     * group 5, 55-64 group 6 and 65-73 group 7.
     */
    private final List<Marker> markers;

    /**
     * Holds the same Marker objects as markers, so a change to a marker shows through both.
     */
    private final List<List<Marker>> groups;

    /**
     * Indexed like groups.
     */
    private final Boolean[] flags;

    public HexBoardLayout2() {
        // Offsets positions by half a step, so index k sits at 9 + 18k degrees and no position
        // falls on 0, 90, 180 or 270 degrees.
        double startAngle = Math.toRadians(9);

        // 18 degrees times 20 positions is exactly one full turn.
        double stepAngle = Math.toRadians(18);

        // About 0.7071.
        float cosDiagonal = (float) Math.cos(angle);

        float cosStep = (float) Math.cos(stepAngle);

        // With radius 1, sqrt(2(1 - cos 18°)) ≈ 0.3129 is the straight distance between adjacent
        // positions, so stroke ≈ 0.1564, which equals sin 9°.
        stroke = getRadius() * (float) (Math.sqrt(2 * (1.0 - cosStep)) / 2);

        // Centers lie at about -2.121, -0.707, 0.707 and 2.121, so neighbours are r·√2 ≈ 1.414
        // apart and each adjacent pair of circles crosses at two points.
        PointF center1 = new PointF(-3 * getRadius() * cosDiagonal, 0);

        PointF center2 = new PointF(-1 * getRadius() * cosDiagonal, 0);

        PointF center3 = new PointF(getRadius() * cosDiagonal, 0);

        PointF center4 = new PointF(3 * getRadius() * cosDiagonal, 0);

        // Scratch list reused for every ring and cleared between them.
        List<Placement> placements = new ArrayList<>();
        double rotation = startAngle;

        // The loop runs i from 1 through 20 and breaks after the twentieth add, giving ring1
        // placements at 9°, 27°, …, 351°.
        int i = 1;
        while (true) {
            final float positionX = center1.x + (getRadius() * (float) Math.cos(rotation));
            final float positionY = center1.y + (getRadius() * (float) Math.sin(rotation));

            placements.add(new Placement(new PointF(positionX, positionY), rotation));
            rotation += stepAngle;
            if (i == 20) {
                break;
            }
            i++;
        }

        // toList snapshots placements, so the clear below does not empty ring1.
        Ring ring1 = new Ring(center1, getRadius(), CollectionsKt.toList(placements));

        // Positions 7 and 12 of each following ring coincide with positions 2 and 17 of the previous one
        placements.clear();
        // Reset so ring2 index k again lies at 9 + 18k degrees.
        rotation = startAngle;
        for (i = 0; i < 20; i++) {
            float positionX, positionY;

            // Ring1 index 2 is at 45° from center -2.121, giving (-1.414, 0.707); ring2 index 7 is
            // at 135° from center -0.707, the same point. Copying the stored values rather than
            // recomputing keeps both rings' floats exactly equal.
            if (i == 7) {
                positionX = ring1.getPositions().get(2).getPosition().x;
                positionY = ring1.getPositions().get(2).getPosition().y;
            } else if (i == 12) {
                // Ring1 index 17 (315°) and ring2 index 12 (225°) both land at (-1.414, -0.707).
                positionX = ring1.getPositions().get(17).getPosition().x;
                positionY = ring1.getPositions().get(17).getPosition().y;
            } else {
                positionX = center2.x + (getRadius() * (float) Math.cos(rotation));
                positionY = center2.y + (getRadius() * (float) Math.sin(rotation));

            }

            // Copied entries still carry this ring's own rotation, 135° at index 7 and 225° at
            // index 12.
            placements.add(new Placement(new PointF(positionX, positionY), rotation));
            rotation += stepAngle;
        }

        Ring ring2 = new Ring(center2, getRadius(), CollectionsKt.toList(placements));

        placements.clear();
        rotation = startAngle;
        for (i = 0; i < 20; i++) {
            float positionX, positionY;

            // Here the shared points are (0, 0.707) and (0, -0.707), midway between centers -0.707
            // and 0.707.
            if (i == 7) {
                positionX = ring2.getPositions().get(2).getPosition().x;
                positionY = ring2.getPositions().get(2).getPosition().y;
            } else if (i == 12) {
                positionX = ring2.getPositions().get(17).getPosition().x;
                positionY = ring2.getPositions().get(17).getPosition().y;
            } else {
                positionX = center3.x + (getRadius() * (float) Math.cos(rotation));
                positionY = center3.y + (getRadius() * (float) Math.sin(rotation));
            }

            placements.add(new Placement(new PointF(positionX, positionY), rotation));
            rotation += stepAngle;
        }

        Ring ring3 = new Ring(center3, getRadius(), CollectionsKt.toList(placements));

        placements.clear();
        rotation = startAngle;
        for (i = 0; i < 20; i++) {
            float positionX, positionY;

            // Here the shared points are (1.414, ±0.707).
            if (i == 7) {
                positionX = ring3.getPositions().get(2).getPosition().x;
                positionY = ring3.getPositions().get(2).getPosition().y;
            } else if (i == 12) {
                positionX = ring3.getPositions().get(17).getPosition().x;
                positionY = ring3.getPositions().get(17).getPosition().y;
            } else {
                positionX = center4.x + (getRadius() * (float) Math.cos(rotation));
                positionY = center4.y + (getRadius() * (float) Math.sin(rotation));
            }

            placements.add(new Placement(new PointF(positionX, positionY), rotation));
            rotation += stepAngle;
        }

        Ring ring4 = new Ring(center4, getRadius(), CollectionsKt.toList(placements));

        // Must be assigned here, since table below is sized through getRings().
        rings = CollectionsKt.listOf(new Ring[]{ring1, ring2, ring3, ring4});


        table = new Integer[getRings().size()][];
        for (int x = 0; x < getRings().size(); x++) {
            // Twenty slots matches the 20 placements per ring.
            Integer[] column = new Integer[20];

            for (i = 0; i < 20; i++) {
                // A new Integer array holds nulls, so each slot is set explicitly.
                column[i] = -1;
            }

            table[x] = column;
        }


        List<Marker> l1g1 = new ArrayList<>(10);
        // The Marker argument is the group index 0..7, in the same order the groups are listed in
        // groups.
        for (i = 0; i < 10; i++)
            l1g1.add(new Marker(0));

        // Group 0 covers ring1 indices 3 through 12. Index 2 is left out because it is ring2's
        // index 7, which ring2's first group marks. PointF.set copies x and y, so markers do not
        // share PointF objects with the placements.
        l1g1.get(0).getPosition().set(ring1.getPositions().get(3).getPosition());
        l1g1.get(1).getPosition().set(ring1.getPositions().get(4).getPosition());
        l1g1.get(2).getPosition().set(ring1.getPositions().get(5).getPosition());
        l1g1.get(3).getPosition().set(ring1.getPositions().get(6).getPosition());
        l1g1.get(4).getPosition().set(ring1.getPositions().get(7).getPosition());
        l1g1.get(5).getPosition().set(ring1.getPositions().get(8).getPosition());
        l1g1.get(6).getPosition().set(ring1.getPositions().get(9).getPosition());
        l1g1.get(7).getPosition().set(ring1.getPositions().get(10).getPosition());
        l1g1.get(8).getPosition().set(ring1.getPositions().get(11).getPosition());
        l1g1.get(9).getPosition().set(ring1.getPositions().get(12).getPosition());

        List<Marker> l1g2 = new ArrayList<>(9);
        for (i = 0; i < 9; i++)
            l1g2.add(new Marker(1));

        // Wraps from index 13 through 19 round to 0 and 1; index 17 here is ring2's index 12,
        // which ring2 therefore leaves unmarked.
        l1g2.get(0).getPosition().set(ring1.getPositions().get(13).getPosition());
        l1g2.get(1).getPosition().set(ring1.getPositions().get(14).getPosition());
        l1g2.get(2).getPosition().set(ring1.getPositions().get(15).getPosition());
        l1g2.get(3).getPosition().set(ring1.getPositions().get(16).getPosition());
        l1g2.get(4).getPosition().set(ring1.getPositions().get(17).getPosition());
        l1g2.get(5).getPosition().set(ring1.getPositions().get(18).getPosition());
        l1g2.get(6).getPosition().set(ring1.getPositions().get(19).getPosition());
        l1g2.get(7).getPosition().set(ring1.getPositions().get(0).getPosition());
        l1g2.get(8).getPosition().set(ring1.getPositions().get(1).getPosition());


        List<Marker> l2g1 = new ArrayList<>(9);
        for (i = 0; i < 9; i++)
            l2g1.add(new Marker(2));

        // Ring2 covers 3-11 and 13-1, skipping index 2 (marked by ring3 as its index 7) and index
        // 12 (already marked as ring1 index 17); index 7 inside this range is ring1's unmarked
        // index 2.
        l2g1.get(0).getPosition().set(ring2.getPositions().get(3).getPosition());
        l2g1.get(1).getPosition().set(ring2.getPositions().get(4).getPosition());
        l2g1.get(2).getPosition().set(ring2.getPositions().get(5).getPosition());
        l2g1.get(3).getPosition().set(ring2.getPositions().get(6).getPosition());
        l2g1.get(4).getPosition().set(ring2.getPositions().get(7).getPosition());
        l2g1.get(5).getPosition().set(ring2.getPositions().get(8).getPosition());
        l2g1.get(6).getPosition().set(ring2.getPositions().get(9).getPosition());
        l2g1.get(7).getPosition().set(ring2.getPositions().get(10).getPosition());
        l2g1.get(8).getPosition().set(ring2.getPositions().get(11).getPosition());

        List<Marker> l2g2 = new ArrayList<>(9);
        for (i = 0; i < 9; i++)
            l2g2.add(new Marker(3));

        l2g2.get(0).getPosition().set(ring2.getPositions().get(13).getPosition());
        l2g2.get(1).getPosition().set(ring2.getPositions().get(14).getPosition());
        l2g2.get(2).getPosition().set(ring2.getPositions().get(15).getPosition());
        l2g2.get(3).getPosition().set(ring2.getPositions().get(16).getPosition());
        l2g2.get(4).getPosition().set(ring2.getPositions().get(17).getPosition());
        l2g2.get(5).getPosition().set(ring2.getPositions().get(18).getPosition());
        l2g2.get(6).getPosition().set(ring2.getPositions().get(19).getPosition());
        l2g2.get(7).getPosition().set(ring2.getPositions().get(0).getPosition());
        l2g2.get(8).getPosition().set(ring2.getPositions().get(1).getPosition());


        List<Marker> l3g1 = new ArrayList<>(9);
        for (i = 0; i < 9; i++)
            l3g1.add(new Marker(4));

        // Same pattern as ring2: index 2 is marked by ring4 as its index 7, and index 12 is
        // already marked as ring2 index 17.
        l3g1.get(0).getPosition().set(ring3.getPositions().get(3).getPosition());
        l3g1.get(1).getPosition().set(ring3.getPositions().get(4).getPosition());
        l3g1.get(2).getPosition().set(ring3.getPositions().get(5).getPosition());
        l3g1.get(3).getPosition().set(ring3.getPositions().get(6).getPosition());
        l3g1.get(4).getPosition().set(ring3.getPositions().get(7).getPosition());
        l3g1.get(5).getPosition().set(ring3.getPositions().get(8).getPosition());
        l3g1.get(6).getPosition().set(ring3.getPositions().get(9).getPosition());
        l3g1.get(7).getPosition().set(ring3.getPositions().get(10).getPosition());
        l3g1.get(8).getPosition().set(ring3.getPositions().get(11).getPosition());

        List<Marker> l3g2 = new ArrayList<>(9);
        for (i = 0; i < 9; i++)
            l3g2.add(new Marker(5));

        l3g2.get(0).getPosition().set(ring3.getPositions().get(13).getPosition());
        l3g2.get(1).getPosition().set(ring3.getPositions().get(14).getPosition());
        l3g2.get(2).getPosition().set(ring3.getPositions().get(15).getPosition());
        l3g2.get(3).getPosition().set(ring3.getPositions().get(16).getPosition());
        l3g2.get(4).getPosition().set(ring3.getPositions().get(17).getPosition());
        l3g2.get(5).getPosition().set(ring3.getPositions().get(18).getPosition());
        l3g2.get(6).getPosition().set(ring3.getPositions().get(19).getPosition());
        l3g2.get(7).getPosition().set(ring3.getPositions().get(0).getPosition());
        l3g2.get(8).getPosition().set(ring3.getPositions().get(1).getPosition());


        List<Marker> l4g1 = new ArrayList<>(10);
        for (i = 0; i < 10; i++)
            l4g1.add(new Marker(6));

        // Starts at index 2 because no further ring claims that point, which is why this group has
        // 10 markers; index 7 here is ring3's unmarked index 2.
        l4g1.get(0).getPosition().set(ring4.getPositions().get(2).getPosition());
        l4g1.get(1).getPosition().set(ring4.getPositions().get(3).getPosition());
        l4g1.get(2).getPosition().set(ring4.getPositions().get(4).getPosition());
        l4g1.get(3).getPosition().set(ring4.getPositions().get(5).getPosition());
        l4g1.get(4).getPosition().set(ring4.getPositions().get(6).getPosition());
        l4g1.get(5).getPosition().set(ring4.getPositions().get(7).getPosition());
        l4g1.get(6).getPosition().set(ring4.getPositions().get(8).getPosition());
        l4g1.get(7).getPosition().set(ring4.getPositions().get(9).getPosition());
        l4g1.get(8).getPosition().set(ring4.getPositions().get(10).getPosition());
        l4g1.get(9).getPosition().set(ring4.getPositions().get(11).getPosition());

        List<Marker> l4g2 = new ArrayList<>(9);
        for (i = 0; i < 9; i++)
            l4g2.add(new Marker(7));

        // Skips index 12, already marked as ring3 index 17. In total 19 + 18 + 18 + 19 = 74
        // markers, one for each distinct point among the 80 placements.
        l4g2.get(0).getPosition().set(ring4.getPositions().get(13).getPosition());
        l4g2.get(1).getPosition().set(ring4.getPositions().get(14).getPosition());
        l4g2.get(2).getPosition().set(ring4.getPositions().get(15).getPosition());
        l4g2.get(3).getPosition().set(ring4.getPositions().get(16).getPosition());
        l4g2.get(4).getPosition().set(ring4.getPositions().get(17).getPosition());
        l4g2.get(5).getPosition().set(ring4.getPositions().get(18).getPosition());
        l4g2.get(6).getPosition().set(ring4.getPositions().get(19).getPosition());
        l4g2.get(7).getPosition().set(ring4.getPositions().get(0).getPosition());
        l4g2.get(8).getPosition().set(ring4.getPositions().get(1).getPosition());


        // Concatenates the groups in order, so markers follow group 0 through group 7. This is the
        // same order used for groups.
        markers = CollectionsKt.plus(
                CollectionsKt.plus(
                        CollectionsKt.plus(
                                CollectionsKt.plus(
                                        CollectionsKt.plus(
                                                CollectionsKt.plus(
                                                        CollectionsKt.plus(l1g1, l1g2), l2g1
                                                ), l2g2
                                        ), l3g1
                                ), l3g2
                        ), l4g1
                ), l4g2
        );


        // Group order here must match the indices passed to each Marker and the order of markers.
        groups = CollectionsKt.listOf(new List[]{l1g1, l1g2, l2g1, l2g2, l3g1, l3g2, l4g1, l4g2});

        // One flag per group, all false at start. The array is sized from getGroups(), so groups
        // must already be assigned at this point.
        flags = new Boolean[getGroups().size()];
        // Boolean array slots start as null, so this loop is what makes every flag false.
        for (int x = 0; x < flags.length; x++) {
            flags[x] = false;
        }
    }


    @Override
    public float getStrokeWidth() {
        // A stored value; nothing is recomputed per call.
        return stroke;
    }


    @Override
    public List<Marker> getMarkers() {
        return markers;
    }


    @Override
    protected List<List<Marker>> getGroups() {
        return groups;
    }




    @Override
    public float getHeight() {
        // Full circle height 2r plus a stroke above and below: 2 + 2 × 0.1564 ≈ 2.313 for radius
        // 1. It uses the circle's full extent, though no position sits exactly at the top or
        // bottom.
        return getRadius() * 2 + getStrokeWidth() * 2;
    }

    @Override
    protected Integer[][] getTable() {
        // Returns the live array, so writes through it change every later read.
        return table;
    }

    @Override
    public float getRadius() {
        // Called from the constructor before any ring exists; it reads only scale, whose
        // initializer has already run by then.
        return scale;
    }

    @Override
    public List<Ring> getRings() {
        return rings;
    }

    @Override
    protected List<Handle> getActive() {
        // The live list, not a copy.
        return active;
    }

    @Override
    protected List<Handle> getPool() {
        // The live list, so callers that take handles out or put them back change it.
        return pool;
    }


    @Override
    public float getWidth() {
        // Spans from ring1's left edge at -3r·cos45° - r to ring4's right edge at 3r·cos45° + r,
        // giving r(6·cos45° + 2) ≈ 6.243, plus two strokes ≈ 6.556 for radius 1.
        return getRadius() * (float) (Math.cos(angle) * 6 + 2) + getStrokeWidth() * 2;
    }

    @Override
    protected Boolean[] getFlags() {
        // The live array, indexed like groups.
        return flags;
    }

}

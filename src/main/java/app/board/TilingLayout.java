/*
 * Builds a fixed board of five overlapping circles of twenty points each, arranged as a chain:
 * upper-left, lower-left, centre, lower-right, upper-right. It exposes that geometry to WheelBase
 * through overridden getters. All the work happens in the constructor. It places each ring's
 * points, copying the two points where a ring crosses a ring built before it. It then wraps every
 * distinct point in a Marker belonging to one of ten groups. It also sets up a table with one row
 * per ring and one column per position, all -1; an array of group flags, all false; and a pool of
 * twenty identical Handle objects.
 */
package app.board;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * Concrete board geometry for WheelBase: the list and array getters return objects built once in
 * the constructor, while width and height are recomputed from the radius on each call.
 */
public final class TilingLayout extends WheelBase {
    /**
     * Fixed at 1 and returned by getRadius(), so every ring has radius 1 and every other length in
     * this class is a multiple of it.
     */
    private final float scale = 1f;
    /**
     * Half the straight-line gap between two neighbouring points on a ring: r·sqrt(2(1−cos 18°))/2
     * = r·sin 9°, about 0.156 for r = 1; it pads getWidth() and getHeight().
     */
    private final float stroke;
    private final float offsetX;
    private final float offsetY;
    /**
     * The five rings in the order upper-left, lower-left, centre, lower-right, upper-right; table
     * is sized with one row for each entry.
     */
    private final List<Ring> rings;
    /**
     * Starts with twenty Handle objects, each built from the same arguments (null, -1, 0).
     */
    private final List<Handle> pool;
    private final List<Handle> active = new ArrayList<>();
    /**
     * Five rows of twenty cells, every cell -1 after construction.
     */
    private final Integer[][] table;
    /**
     * All 92 markers, groups A to J joined in order, so group B covers indices 9–18 and group E
     * starts at 9+10+9+9 = 37.
     */
    private final List<Marker> markers;
    /**
     * The ten marker lists kept separate; the list at index i holds exactly the markers built with
     * Marker(i).
     */
    private final List<List<Marker>> groups;
    /**
     * One entry per group, all false after construction.
     */
    private final Boolean[] flags;

    @Override
    public float getStrokeWidth() {
        return stroke;
    }

    /**
     * Each ring after the first reads two positions from a ring built earlier, so the rings must
     * be built in this order: centre, lower-left, upper-left, lower-right, upper-right.
     */
    public TilingLayout() {
        // Adjacent ring centres differ by a vector of length 2r·cos 45° = √2·r pointing 36° from
        // horizontal; with r = 1 this gives offsetY ≈ 0.831 and offsetX ≈ 1.144. At that distance
        // two circles of radius r cross at the points 45° either side of the line joining their
        // centres.
        offsetY = (float) (2 * getRadius() * Math.cos(Math.toRadians(45)) * Math.sin(Math.toRadians(36)));
        offsetX = (float) (2 * getRadius() * Math.cos(Math.toRadians(45)) * Math.cos(Math.toRadians(36)));
        List<Handle> handles = new ArrayList<>();
        for (int j = 0; j < 20; j++) {
            handles.add(new Handle(null, -1, 0));
        }
        // Copies the twenty handles into a mutable list from the Kotlin standard library, so
        // entries can later be added to or removed from the pool.
        pool = ArraysKt.toMutableList(handles.toArray(new Handle[0]));
        // Twenty steps of 18° make one full turn.
        double angleIncrement = Math.toRadians(18);
        stroke = getRadius() * (float) (Math.sqrt(2.0 * (1 - Math.cos(angleIncrement))) / 2.0);
        // Starting at 9° puts position k at 9° + 18°·k, so no position falls on 0°, 90°, 180° or
        // 270°; for example, position 4 is at 81° and position 19 at 351°.
        double angle = Math.toRadians(9);
        List<Placement> vertices;
        // The centre ring sits offsetY/2 up. The lower pair sit offsetY/2 down and offsetX to each
        // side, and the upper pair sit 2·offsetX out at the centre ring's height. Consecutive
        // centres in the chain therefore step by (offsetX, ±offsetY).
        PointF siteCenter = new PointF(0.0f, offsetY / 2);
        PointF siteLowerLeft = new PointF(-offsetX, -offsetY / 2);
        PointF siteLowerRight = new PointF(offsetX, -offsetY / 2);
        PointF siteUpperLeft = new PointF(-offsetX * 2, offsetY / 2);
        PointF siteUpperRight = new PointF(offsetX * 2, offsetY / 2);
        vertices = new ArrayList<>();
        // The centre ring has no earlier ring to share with, so all twenty of its points are
        // computed directly.
        for (int j = 0; j < 20; j++) {
            float x = siteCenter.x + getRadius() * (float) Math.cos(angle);
            float y = siteCenter.y + getRadius() * (float) Math.sin(angle);
            vertices.add(new Placement(new PointF(x, y), angle));
            angle += angleIncrement;
        }
        Ring ringCenter = new Ring(siteCenter, getRadius(), CollectionsKt.toList(vertices));
        // Reusing the list is safe only if CollectionsKt.toList keeps its own copy of the positions.
        // The clear runs after the ring is constructed.
        vertices.clear();
        // Vertices shared with an already built ring take that ring's position
        angle = Math.toRadians(9);
        for (int j = 0; j < 20; j++) {
            float x = 0;
            float y = 0;
            Placement placement = null;
            // The centre ring lies at 36° from the lower-left centre, so the circles cross at 36°
            // + 45° = 81° (j = 4) and 36° − 45° = 351° (j = 19) on this ring. On the centre ring
            // those points are at 171° and 261°, which are its positions 9 and 14.
            switch (j) {
                case 4:
                    placement = ringCenter.getPositions().get(9);
                    x = placement.getPosition().x;
                    y = placement.getPosition().y;
                    break;
                case 19:
                    placement = ringCenter.getPositions().get(14);
                    x = placement.getPosition().x;
                    y = placement.getPosition().y;
                    break;
                default:
                    x = siteLowerLeft.x + getRadius() * (float) Math.cos(angle);
                    y = siteLowerLeft.y + getRadius() * (float) Math.sin(angle);
                    break;
            }
            // A copied point keeps this ring's own angle, so the same coordinates are stored with
            // a different angle in each ring that shares them.
            vertices.add(new Placement(new PointF(x, y), angle));
            angle += angleIncrement;
        }
        Ring ringLowerLeft = new Ring(siteLowerLeft, getRadius(), CollectionsKt.toList(vertices));
        vertices.clear();
        angle = Math.toRadians(9);
        for (int j = 0; j < 20; j++) {
            float x = 0;
            float y = 0;
            Placement placement = null;
            // Seen from the upper-left centre, the lower-left centre lies at 324°, so the
            // crossings are at 9° (j = 0) and 279° (j = 15) here. On the lower-left ring they are
            // at 99° and 189°, its positions 5 and 10.
            switch (j) {
                case 0:
                    placement = ringLowerLeft.getPositions().get(5);
                    x = placement.getPosition().x;
                    y = placement.getPosition().y;
                    break;
                case 15:
                    placement = ringLowerLeft.getPositions().get(10);
                    x = placement.getPosition().x;
                    y = placement.getPosition().y;
                    break;
                default:
                    x = siteUpperLeft.x + getRadius() * (float) Math.cos(angle);
                    y = siteUpperLeft.y + getRadius() * (float) Math.sin(angle);
                    break;
            }
            vertices.add(new Placement(new PointF(x, y), angle));
            angle += angleIncrement;
        }
        Ring ringUpperLeft = new Ring(siteUpperLeft, getRadius(), CollectionsKt.toList(vertices));
        vertices.clear();
        angle = Math.toRadians(9);
        for (int j = 0; j < 20; j++) {
            float x = 0;
            float y = 0;
            Placement placement = null;
            // The centre ring lies at 144° from the lower-right centre, so the crossings are at
            // 99° (j = 5) and 189° (j = 10) here. On the centre ring they are at 9° and 279°, its
            // positions 0 and 15.
            switch (j) {
                case 5:
                    placement = ringCenter.getPositions().get(0);
                    x = placement.getPosition().x;
                    y = placement.getPosition().y;
                    break;
                case 10:
                    placement = ringCenter.getPositions().get(15);
                    x = placement.getPosition().x;
                    y = placement.getPosition().y;
                    break;
                default:
                    x = siteLowerRight.x + getRadius() * (float) Math.cos(angle);
                    y = siteLowerRight.y + getRadius() * (float) Math.sin(angle);
                    break;
            }
            vertices.add(new Placement(new PointF(x, y), angle));
            angle += angleIncrement;
        }
        Ring ringLowerRight = new Ring(siteLowerRight, getRadius(), CollectionsKt.toList(vertices));
        vertices.clear();
        angle = Math.toRadians(9);
        for (int j = 0; j < 20; j++) {
            float x = 0;
            float y = 0;
            Placement placement = null;
            // The lower-right centre lies at 216° from the upper-right centre, so the crossings
            // are at 171° (j = 9) and 261° (j = 14) here. On the lower-right ring they are at 81°
            // and 351°, its positions 4 and 19.
            switch (j) {
                case 9:
                    placement = ringLowerRight.getPositions().get(4);
                    x = placement.getPosition().x;
                    y = placement.getPosition().y;
                    break;
                case 14:
                    placement = ringLowerRight.getPositions().get(19);
                    x = placement.getPosition().x;
                    y = placement.getPosition().y;
                    break;
                default:
                    x = siteUpperRight.x + getRadius() * (float) Math.cos(angle);
                    y = siteUpperRight.y + getRadius() * (float) Math.sin(angle);
                    break;
            }
            vertices.add(new Placement(new PointF(x, y), angle));
            angle += angleIncrement;
        }
        Ring ringUpperRight = new Ring(siteUpperRight, getRadius(), CollectionsKt.toList(vertices));
        // Rings that are not neighbours in this list are more than 2r apart; for example,
        // upper-left to centre is 2·offsetX ≈ 2.29. So only neighbours share points: two per pair,
        // eight in all.
        rings = CollectionsKt.listOf(new Ring[]{ringUpperLeft, ringLowerLeft, ringCenter, ringLowerRight, ringUpperRight});
        // One row per ring and one column per position, all starting at -1. getRings() must
        // already return rings at this point, so this step has to follow the assignment above.
        Integer[][] rows = new Integer[getRings().size()][];
        for (int j = 0; j < rows.length; j++) {
            rows[j] = new Integer[20];
            for (int j1 = 0; j1 < rows[j].length; j1++) {
                rows[j][j1] = -1;
            }
        }
        table = rows;
        // Group A, tagged 0: upper-left positions 16–19 then 0–4, nine points in angle order from
        // 297° round to 81°.
        List<Marker> cellsA = new ArrayList<>(9);
        for (int j = 0; j < 9; j++) {
            cellsA.add(new Marker(0));
        }
        // PointF.set copies the coordinates into the marker's own PointF, so a marker and the ring
        // placement it came from are separate objects.
        cellsA.get(0).getPosition().set(ringUpperLeft.getPositions().get(16).getPosition());
        cellsA.get(1).getPosition().set(ringUpperLeft.getPositions().get(17).getPosition());
        cellsA.get(2).getPosition().set(ringUpperLeft.getPositions().get(18).getPosition());
        cellsA.get(3).getPosition().set(ringUpperLeft.getPositions().get(19).getPosition());
        cellsA.get(4).getPosition().set(ringUpperLeft.getPositions().get(0).getPosition());
        cellsA.get(5).getPosition().set(ringUpperLeft.getPositions().get(1).getPosition());
        cellsA.get(6).getPosition().set(ringUpperLeft.getPositions().get(2).getPosition());
        cellsA.get(7).getPosition().set(ringUpperLeft.getPositions().get(3).getPosition());
        cellsA.get(8).getPosition().set(ringUpperLeft.getPositions().get(4).getPosition());
        // Group B takes upper-left positions 5–14. Position 15 is left out because it is the same
        // point as lower-left position 10, which group D covers.
        List<Marker> cellsB = new ArrayList<>(10);
        for (int j = 0; j < 10; j++) {
            cellsB.add(new Marker(1));
        }
        cellsB.get(0).getPosition().set(ringUpperLeft.getPositions().get(5).getPosition());
        cellsB.get(1).getPosition().set(ringUpperLeft.getPositions().get(6).getPosition());
        cellsB.get(2).getPosition().set(ringUpperLeft.getPositions().get(7).getPosition());
        cellsB.get(3).getPosition().set(ringUpperLeft.getPositions().get(8).getPosition());
        cellsB.get(4).getPosition().set(ringUpperLeft.getPositions().get(9).getPosition());
        cellsB.get(5).getPosition().set(ringUpperLeft.getPositions().get(10).getPosition());
        cellsB.get(6).getPosition().set(ringUpperLeft.getPositions().get(11).getPosition());
        cellsB.get(7).getPosition().set(ringUpperLeft.getPositions().get(12).getPosition());
        cellsB.get(8).getPosition().set(ringUpperLeft.getPositions().get(13).getPosition());
        cellsB.get(9).getPosition().set(ringUpperLeft.getPositions().get(14).getPosition());
        // Group C: lower-left positions 15–19 and 0–3. Positions 4 and 5 are skipped here and in D
        // because they coincide with centre position 9 (group F) and upper-left position 0 (group
        // A).
        List<Marker> cellsC = new ArrayList<>(9);
        for (int j = 0; j < 9; j++) {
            cellsC.add(new Marker(2));
        }
        cellsC.get(0).getPosition().set(ringLowerLeft.getPositions().get(15).getPosition());
        cellsC.get(1).getPosition().set(ringLowerLeft.getPositions().get(16).getPosition());
        cellsC.get(2).getPosition().set(ringLowerLeft.getPositions().get(17).getPosition());
        cellsC.get(3).getPosition().set(ringLowerLeft.getPositions().get(18).getPosition());
        cellsC.get(4).getPosition().set(ringLowerLeft.getPositions().get(19).getPosition());
        cellsC.get(5).getPosition().set(ringLowerLeft.getPositions().get(0).getPosition());
        cellsC.get(6).getPosition().set(ringLowerLeft.getPositions().get(1).getPosition());
        cellsC.get(7).getPosition().set(ringLowerLeft.getPositions().get(2).getPosition());
        cellsC.get(8).getPosition().set(ringLowerLeft.getPositions().get(3).getPosition());
        // Group D: lower-left positions 6–14, including 10, the point shared with upper-left
        // position 15.
        List<Marker> cellsD = new ArrayList<>(9);
        for (int j = 0; j < 9; j++) {
            cellsD.add(new Marker(3));
        }
        cellsD.get(0).getPosition().set(ringLowerLeft.getPositions().get(6).getPosition());
        cellsD.get(1).getPosition().set(ringLowerLeft.getPositions().get(7).getPosition());
        cellsD.get(2).getPosition().set(ringLowerLeft.getPositions().get(8).getPosition());
        cellsD.get(3).getPosition().set(ringLowerLeft.getPositions().get(9).getPosition());
        cellsD.get(4).getPosition().set(ringLowerLeft.getPositions().get(10).getPosition());
        cellsD.get(5).getPosition().set(ringLowerLeft.getPositions().get(11).getPosition());
        cellsD.get(6).getPosition().set(ringLowerLeft.getPositions().get(12).getPosition());
        cellsD.get(7).getPosition().set(ringLowerLeft.getPositions().get(13).getPosition());
        cellsD.get(8).getPosition().set(ringLowerLeft.getPositions().get(14).getPosition());
        // Group E starts with centre position 4, then runs 16–19 and 0–3. Positions 14 and 15 are
        // left out because they are the same points as lower-left 19 (group C) and lower-right 10
        // (group H).
        List<Marker> cellsE = new ArrayList<>(9);
        for (int j = 0; j < 9; j++) {
            cellsE.add(new Marker(4));
        }
        cellsE.get(0).getPosition().set(ringCenter.getPositions().get(4).getPosition());
        cellsE.get(1).getPosition().set(ringCenter.getPositions().get(16).getPosition());
        cellsE.get(2).getPosition().set(ringCenter.getPositions().get(17).getPosition());
        cellsE.get(3).getPosition().set(ringCenter.getPositions().get(18).getPosition());
        cellsE.get(4).getPosition().set(ringCenter.getPositions().get(19).getPosition());
        cellsE.get(5).getPosition().set(ringCenter.getPositions().get(0).getPosition());
        cellsE.get(6).getPosition().set(ringCenter.getPositions().get(1).getPosition());
        cellsE.get(7).getPosition().set(ringCenter.getPositions().get(2).getPosition());
        cellsE.get(8).getPosition().set(ringCenter.getPositions().get(3).getPosition());
        // Group F: centre positions 6–13 with position 5 appended last, so this list is not in
        // angle order; position 9 is the point shared with lower-left 4.
        List<Marker> cellsF = new ArrayList<>(9);
        for (int j = 0; j < 9; j++) {
            cellsF.add(new Marker(5));
        }
        cellsF.get(0).getPosition().set(ringCenter.getPositions().get(6).getPosition());
        cellsF.get(1).getPosition().set(ringCenter.getPositions().get(7).getPosition());
        cellsF.get(2).getPosition().set(ringCenter.getPositions().get(8).getPosition());
        cellsF.get(3).getPosition().set(ringCenter.getPositions().get(9).getPosition());
        cellsF.get(4).getPosition().set(ringCenter.getPositions().get(10).getPosition());
        cellsF.get(5).getPosition().set(ringCenter.getPositions().get(11).getPosition());
        cellsF.get(6).getPosition().set(ringCenter.getPositions().get(12).getPosition());
        cellsF.get(7).getPosition().set(ringCenter.getPositions().get(13).getPosition());
        cellsF.get(8).getPosition().set(ringCenter.getPositions().get(5).getPosition());
        // Group G: lower-right positions 15–19 and 0–3. Positions 4 and 5 coincide with
        // upper-right 9 (group J) and centre 0 (group E), so no group lists them from this ring.
        List<Marker> cellsG = new ArrayList<>(9);
        for (int j = 0; j < 9; j++) {
            cellsG.add(new Marker(6));
        }
        cellsG.get(0).getPosition().set(ringLowerRight.getPositions().get(15).getPosition());
        cellsG.get(1).getPosition().set(ringLowerRight.getPositions().get(16).getPosition());
        cellsG.get(2).getPosition().set(ringLowerRight.getPositions().get(17).getPosition());
        cellsG.get(3).getPosition().set(ringLowerRight.getPositions().get(18).getPosition());
        cellsG.get(4).getPosition().set(ringLowerRight.getPositions().get(19).getPosition());
        cellsG.get(5).getPosition().set(ringLowerRight.getPositions().get(0).getPosition());
        cellsG.get(6).getPosition().set(ringLowerRight.getPositions().get(1).getPosition());
        cellsG.get(7).getPosition().set(ringLowerRight.getPositions().get(2).getPosition());
        cellsG.get(8).getPosition().set(ringLowerRight.getPositions().get(3).getPosition());
        // Group H: lower-right positions 6–14, including 10, the point shared with centre position
        // 15.
        List<Marker> cellsH = new ArrayList<>(9);
        for (int j = 0; j < 9; j++) {
            cellsH.add(new Marker(7));
        }
        cellsH.get(0).getPosition().set(ringLowerRight.getPositions().get(6).getPosition());
        cellsH.get(1).getPosition().set(ringLowerRight.getPositions().get(7).getPosition());
        cellsH.get(2).getPosition().set(ringLowerRight.getPositions().get(8).getPosition());
        cellsH.get(3).getPosition().set(ringLowerRight.getPositions().get(9).getPosition());
        cellsH.get(4).getPosition().set(ringLowerRight.getPositions().get(10).getPosition());
        cellsH.get(5).getPosition().set(ringLowerRight.getPositions().get(11).getPosition());
        cellsH.get(6).getPosition().set(ringLowerRight.getPositions().get(12).getPosition());
        cellsH.get(7).getPosition().set(ringLowerRight.getPositions().get(13).getPosition());
        cellsH.get(8).getPosition().set(ringLowerRight.getPositions().get(14).getPosition());
        // Group I: upper-right positions 16–19 and 0–4, then 15 appended last; position 14 is
        // omitted because it equals lower-right 19 in group G.
        List<Marker> cellsI = new ArrayList<>(10);
        for (int j = 0; j < 10; j++) {
            cellsI.add(new Marker(8));
        }
        cellsI.get(0).getPosition().set(ringUpperRight.getPositions().get(16).getPosition());
        cellsI.get(1).getPosition().set(ringUpperRight.getPositions().get(17).getPosition());
        cellsI.get(2).getPosition().set(ringUpperRight.getPositions().get(18).getPosition());
        cellsI.get(3).getPosition().set(ringUpperRight.getPositions().get(19).getPosition());
        cellsI.get(4).getPosition().set(ringUpperRight.getPositions().get(0).getPosition());
        cellsI.get(5).getPosition().set(ringUpperRight.getPositions().get(1).getPosition());
        cellsI.get(6).getPosition().set(ringUpperRight.getPositions().get(2).getPosition());
        cellsI.get(7).getPosition().set(ringUpperRight.getPositions().get(3).getPosition());
        cellsI.get(8).getPosition().set(ringUpperRight.getPositions().get(4).getPosition());
        cellsI.get(9).getPosition().set(ringUpperRight.getPositions().get(15).getPosition());
        // Group J: upper-right positions 5–13, including 9, the point shared with lower-right 4.
        List<Marker> cellsJ = new ArrayList<>(9);
        for (int j = 0; j < 9; j++) {
            cellsJ.add(new Marker(9));
        }
        cellsJ.get(0).getPosition().set(ringUpperRight.getPositions().get(5).getPosition());
        cellsJ.get(1).getPosition().set(ringUpperRight.getPositions().get(6).getPosition());
        cellsJ.get(2).getPosition().set(ringUpperRight.getPositions().get(7).getPosition());
        cellsJ.get(3).getPosition().set(ringUpperRight.getPositions().get(8).getPosition());
        cellsJ.get(4).getPosition().set(ringUpperRight.getPositions().get(9).getPosition());
        cellsJ.get(5).getPosition().set(ringUpperRight.getPositions().get(10).getPosition());
        cellsJ.get(6).getPosition().set(ringUpperRight.getPositions().get(11).getPosition());
        cellsJ.get(7).getPosition().set(ringUpperRight.getPositions().get(12).getPosition());
        cellsJ.get(8).getPosition().set(ringUpperRight.getPositions().get(13).getPosition());
        // Joins A to J in order: 9+10+9+9+9+9+9+9+10+9 = 92 markers. That is 5 rings × 20
        // positions minus the 8 shared points, so each distinct point on the board gets exactly
        // one marker.
        markers =
                CollectionsKt.plus(
                        CollectionsKt.plus(
                                CollectionsKt.plus(
                                        CollectionsKt.plus(
                                                CollectionsKt.plus(
                                                        CollectionsKt.plus(
                                                                CollectionsKt.plus(
                                                                        CollectionsKt.plus(
                                                                                CollectionsKt.plus(cellsA, cellsB),
                                                                                cellsC
                                                                        ),
                                                                        cellsD
                                                                ),
                                                                cellsE
                                                        ),
                                                        cellsF
                                                ),
                                                cellsG
                                        ),
                                        cellsH
                                ),
                                cellsI
                        ),
                        cellsJ
                );
        // Holds the same list objects used to build markers, in the same order, so both fields
        // reference the same Marker instances.
        groups =
                CollectionsKt.listOf(
                        new List[]{
                                cellsA,
                                cellsB,
                                cellsC,
                                cellsD,
                                cellsE,
                                cellsF,
                                cellsG,
                                cellsH,
                                cellsI,
                                cellsJ
                        }
                );
        // One flag per group, all false. getGroups() must already return groups, so this step
        // has to come last in the constructor.
        Boolean[] groupFlags = new Boolean[getGroups().size()];
        for (int j = 0; j < groupFlags.length; j++) {
            groupFlags[j] = false;
        }
        flags = groupFlags;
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
        // Ring centres span offsetY vertically; adding a radius and a stroke above and below gives
        // 2·stroke + 2r + offsetY, about 0.313 + 2 + 0.831 ≈ 3.14 for r = 1.
        return 2 * getStrokeWidth() + 2 * getRadius() + offsetY;
    }

    @Override
    protected Integer[][] getTable() {
        // Returns the array itself, so writes through it change this board's table.
        return table;
    }

    @Override
    public float getRadius() {
        // Every offset, the stroke and the width and height are derived from this value, so they
        // all scale with it.
        return scale;
    }

    @Override
    public List<Ring> getRings() {
        return rings;
    }

    @Override
    protected List<Handle> getActive() {
        // The active list starts empty and is never filled in this class.
        return active;
    }

    @Override
    protected List<Handle> getPool() {
        // Returns the list itself, so additions and removals through it change this board's pool.
        return pool;
    }

    @Override
    public float getWidth() {
        // With r = 1 this is 6 + 6·0.156 ≈ 6.94, while the ring centres themselves span 4·offsetX
        // ≈ 4.58 horizontally.
        return 6 * getRadius() + 6 * getStrokeWidth();
    }

    @Override
    protected Boolean[] getFlags() {
        // Returns the array itself, so writes through it persist on this board.
        return flags;
    }
}

/*
 * Builds the fixed geometry of a board made of four equal rings, each with 24 slots spaced 15°
 * apart, and hands it to WheelBase through overridden getters. The constructor first sets the size
 * constants, then places the four ring centers using getWidth(), getHeight() and getStrokeWidth().
 * It then computes each ring's slots, and three of the rings copy the first ring's coordinates
 * where their circles cross it. Finally it fills a per-ring slot table with -1, copies chosen slot
 * coordinates into eight marker groups and sets one false flag per group. The other methods either
 * return these stored objects or derive the board size from the radius and stroke.
 */
package app.board;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * Every length on the board scales with getRadius(), which returns unit, so the stroke, the
 * centers, the width and the height all follow from that one value.
 */
public final class StarBoard extends WheelBase {

    /**
     * Holds 24 handles, one for each slot of a ring, all built as Handle(null, -1, 0.0) and
     * exposed through getPool().
     */
    private final List<Handle> pool;

    /**
     * Holds one entry per marker group, in the same order as groups; every entry is false after
     * construction.
     */
    private final Boolean[] flags;

    /**
     * Returns the stored array itself, not a copy, so entries a caller writes into it stay in the
     * board's table.
     */
    @Override
    protected Integer[][] getTable() {
        return table;
    }

    /**
     * Sets the radius of every ring; getRadius() returns it.
     */
    private final float unit;

    /**
     * Starts empty; the constructor never adds to it.
     */
    private final List<Handle> active;

    /**
     * Has one row per ring in the order of rings, and 24 columns in each row indexed by slot
     * number.
     */
    private final Integer[][] table;

    /**
     * Holds the eight groups joined in group order, 90 markers in all, and they are the same
     * Marker objects found in groups. Group 0 takes indices 0–8, group 1 takes 9–21, and group 7
     * takes 85–89.
     */
    private final List<Marker> markers;

    /**
     * Only getHeight() reads this value.
     */
    private final double sinThirty;

    private final float stroke;

    /**
     * Only getWidth() reads this value.
     */
    private final double cosThirty;

    /**
     * getHeight(), getWidth() and the first ring's center all read this value.
     */
    private final double cosFortyFive;

    private final List<Ring> rings;

    private final List<List<Marker>> groups;

    /**
     * Initializes the board
     */
    public StarBoard() {
        unit = 1.0F;
        active = new ArrayList<Handle>();
        // The trig constants must be ready before the ring centers are computed, because
        // getHeight() and getWidth() read them.
        sinThirty = Math.sin(Math.toRadians(30.0));
        cosThirty = Math.cos(Math.toRadians(30.0));
        cosFortyFive = Math.cos(Math.toRadians(45.));
        // 24 unassigned handles
        Handle[] emptyHandles = new Handle[24];
        for (int i = 0; i < 24; i++) {
            emptyHandles[i] = new Handle(null, -1, 0.0);
        }
        // Copies the array into a new mutable list, so the pool can grow or shrink without
        // affecting the array.
        pool = ArraysKt.toMutableList(emptyHandles);
        // A 15° step gives 24 slots around 360°, and slot k lies at k·15°; for example slot 6 is
        // at 90° and slot 12 is at 180°.
        double startAngle = Math.toRadians(0), angleStep = Math.toRadians(15);
        float cosStep = (float) Math.cos(angleStep);
        // Half the chord between neighbouring slots on a ring of this radius, taken as the stroke
        // width. Chord = sqrt(2(1 - cos 15°)) * r. With r = 1: sqrt(2 * 0.0341) ≈ 0.261, so
        // stroke ≈ 0.1305, the same as sin(7.5°). It must be set before any center is computed,
        // because those centers call getStrokeWidth().
        stroke = (float) (Math.sqrt(2.0 * (1.0 - (double) cosStep)) / 2.0) * getRadius();
        // The first ring sits on the vertical axis, below the top edge by one stroke, one radius
        // and one diagonal of 2r·cos45°. With r = 1, getHeight()/2 ≈ 2.191, so y ≈ 2.191 -
        // 0.131 - 1 - 1.414 ≈ -0.354.
        PointF firstCenter = new PointF(
                0,
                getHeight() / 2.0f - getStrokeWidth()
                        - getRadius() - getRadius() * 2.0f * (float) cosFortyFive);
        // With r = 1 this center is at x ≈ -2.355 + 0.131 + 1 ≈ -1.224 and y ≈ -2.191 + 0.131 + 1
        // ≈ -1.061. Its distance to the first center is √(1.224² + 0.707²) ≈ 1.414 = r√2, so the
        // two circles cross.
        PointF secondCenter = new PointF(
                -getWidth() / 2.0f + getStrokeWidth() + getRadius(),
                -getHeight() / 2.0f + getStrokeWidth() + getRadius());
        // This center mirrors the second one across x = 0, giving about (1.224, -1.061) with r =
        // 1, again r√2 from the first center.
        PointF thirdCenter = new PointF(
                getWidth() / 2.0f - getStrokeWidth() - getRadius(),
                -getHeight() / 2.0f + getStrokeWidth() + getRadius());
        // With r = 1 this center is at about (0, 1.061), which is 1.414 = r√2 above the first
        // center at y ≈ -0.354.
        PointF fourthCenter = new PointF(
                0,
                getHeight() / 2.0f - getStrokeWidth() - getRadius());
        List<Placement> placements = new ArrayList<>();
        double startPlaceAngle = startAngle;
        // The loop runs for y = 1 to 24, giving 24 placements at 0° to 345°. Each Placement keeps
        // its angle in radians next to its point; with r = 1, slot 0 is at about (1, -0.354).
        for (int y = 1; ; y++) {
            float xPosition = firstCenter.x + getRadius() * (float) Math.cos(startPlaceAngle);
            float yPosition = firstCenter.y + getRadius() * (float) Math.sin(startPlaceAngle);
            placements.add(new Placement(new PointF(xPosition, yPosition), startPlaceAngle));
            startPlaceAngle += angleStep;
            if (y == 24)
                break;
        }
        // toList makes a copy, so clearing placements afterwards leaves this ring's list intact.
        // Each later ring relies on the same copy.
        Ring firstRing = new Ring(firstCenter, getRadius(), CollectionsKt.toList(placements));
        placements.clear();
        startPlaceAngle = startAngle;
        // the second ring shares two points with the first one
        for (int y = 0; y < 24; y++) {
            float xPosition, yPosition;
            // Circles of radius r whose centers are r√2 apart cross at points 45° to either side
            // of the line joining the centers. Seen from the second center, the first center lies
            // at 30°, so the crossings are this ring's slots 23 (345°) and 5 (75°). Seen from the
            // first center, the second lies at 210°, which gives the first ring's slots 17 (255°)
            // and 11 (165°). Copying those coordinates gives both rings identical points.
            if (y != 5) {
                if (y != 23) {
                    xPosition = secondCenter.x + getRadius() * (float) Math.cos(startPlaceAngle);
                    yPosition = secondCenter.y + getRadius() * (float) Math.sin(startPlaceAngle);
                } else {
                    xPosition = firstRing.getPositions().get(17).getPosition().x;
                    yPosition = firstRing.getPositions().get(17).getPosition().y;
                }
            } else {
                xPosition = firstRing.getPositions().get(11).getPosition().x;
                yPosition = firstRing.getPositions().get(11).getPosition().y;
            }
            // The placement keeps this ring's own angle even when its point is copied from the
            // first ring.
            placements.add(new Placement(new PointF(xPosition, yPosition), startPlaceAngle));
            startPlaceAngle += angleStep;
        }
        Ring secondRing = new Ring(secondCenter, getRadius(), CollectionsKt.toList(placements));
        placements.clear();
        startPlaceAngle = startAngle;
        // the third ring shares two points with the first one
        for (int index = 0; index < 24; index++) {
            float itemX, itemY;
            // Seen from the third center, the first center lies at 150°, so the crossings are this
            // ring's slots 7 (105°) and 13 (195°). Seen from the first center it lies at 330°,
            // which gives slots 1 (15°) and 19 (285°). For example, slot 7 computed here would be
            // (1.224 - 0.259, -1.061 + 0.966) ≈ (0.966, -0.095), which matches first-ring slot 1.
            if (index != 7) {
                if (index != 13) {
                    itemX = thirdCenter.x + getRadius() * (float) Math.cos(startPlaceAngle);
                    itemY = thirdCenter.y + getRadius() * (float) Math.sin(startPlaceAngle);
                } else {
                    itemX = firstRing.getPositions().get(19).getPosition().x;
                    itemY = firstRing.getPositions().get(19).getPosition().y;
                }
            } else {
                itemX = firstRing.getPositions().get(1).getPosition().x;
                itemY = firstRing.getPositions().get(1).getPosition().y;
            }
            placements.add(new Placement(new PointF(itemX, itemY), startPlaceAngle));
            startPlaceAngle += angleStep;
        }
        Ring thirdRing = new Ring(thirdCenter, getRadius(), CollectionsKt.toList(placements));
        placements.clear();
        // the fourth ring shares two points with the first one
        for (int index = 0; index < 24; index++) {
            float placeX, placeY;
            // This loop advances startAngle itself rather than startPlaceAngle, starting from 0°
            // because nothing changed startAngle earlier. From the fourth center, the first center
            // lies straight at 270°, so the crossings are slots 15 (225°) and 21 (315°). From the
            // first center it lies at 90°, which gives first-ring slots 9 (135°) and 3 (45°).
            if (index != 15) {
                if (index != 21) {
                    placeX = fourthCenter.x + getRadius() * (float) Math.cos(startAngle);
                    placeY = fourthCenter.y + getRadius() * (float) Math.sin(startAngle);
                } else {
                    placeX = firstRing.getPositions().get(3).getPosition().x;
                    placeY = firstRing.getPositions().get(3).getPosition().y;
                }
            } else {
                placeX = firstRing.getPositions().get(9).getPosition().x;
                placeY = firstRing.getPositions().get(9).getPosition().y;
            }
            placements.add(new Placement(new PointF(placeX, placeY), startAngle));
            startAngle += angleStep;
        }
        Ring fourthRing = new Ring(fourthCenter, getRadius(), CollectionsKt.toList(placements));
        // The ring order here fixes the ring index used by the table and by getRings().
        rings = CollectionsKt.listOf(firstRing, secondRing, thirdRing, fourthRing);
        // There are four rings, so the table is 4 × 24.
        int ringCount = getRings().size();
        table = new Integer[ringCount][];
        for (int x = 0; x < ringCount; x++) {
            Integer[] row = new Integer[24];
            for (int n = 0; n < 24; n++) {
                // A new Integer[] starts out filled with null, so every slot is set to -1
                // explicitly.
                row[n] = -1;
            }
            table[x] = row;
        }
        // Each group passes its own position in groups to the Marker constructor, from 0 up to 7.
        // This group takes first-ring slots 2 to 10, including slots 3 and 9, which the first ring
        // shares with the fourth ring.
        List<Marker> wSpots = new ArrayList<>(9);
        for (int i = 0; i < 9; i++) {
            wSpots.add(new Marker(0));
        }
        wSpots.get(0).getPosition().set(firstRing.getPositions().get(2).getPosition());
        wSpots.get(1).getPosition().set(firstRing.getPositions().get(3).getPosition());
        wSpots.get(2).getPosition().set(firstRing.getPositions().get(4).getPosition());
        wSpots.get(3).getPosition().set(firstRing.getPositions().get(5).getPosition());
        wSpots.get(4).getPosition().set(firstRing.getPositions().get(6).getPosition());
        wSpots.get(5).getPosition().set(firstRing.getPositions().get(7).getPosition());
        wSpots.get(6).getPosition().set(firstRing.getPositions().get(8).getPosition());
        wSpots.get(7).getPosition().set(firstRing.getPositions().get(9).getPosition());
        wSpots.get(8).getPosition().set(firstRing.getPositions().get(10).getPosition());
        // This group takes first-ring slots 12 to 23 and then slot 0, 13 markers in all.
        // First-ring slots 1 and 11 belong to no group.
        List<Marker> wW2Spots = new ArrayList<>(13);
        for (int i = 0; i < 13; i++) {
            wW2Spots.add(new Marker(1));
        }
        wW2Spots.get(0).getPosition().set(firstRing.getPositions().get(12).getPosition());
        wW2Spots.get(1).getPosition().set(firstRing.getPositions().get(13).getPosition());
        wW2Spots.get(2).getPosition().set(firstRing.getPositions().get(14).getPosition());
        wW2Spots.get(3).getPosition().set(firstRing.getPositions().get(15).getPosition());
        wW2Spots.get(4).getPosition().set(firstRing.getPositions().get(16).getPosition());
        wW2Spots.get(5).getPosition().set(firstRing.getPositions().get(17).getPosition());
        wW2Spots.get(6).getPosition().set(firstRing.getPositions().get(18).getPosition());
        wW2Spots.get(7).getPosition().set(firstRing.getPositions().get(19).getPosition());
        wW2Spots.get(8).getPosition().set(firstRing.getPositions().get(20).getPosition());
        wW2Spots.get(9).getPosition().set(firstRing.getPositions().get(21).getPosition());
        wW2Spots.get(10).getPosition().set(firstRing.getPositions().get(22).getPosition());
        wW2Spots.get(11).getPosition().set(firstRing.getPositions().get(23).getPosition());
        wW2Spots.get(12).getPosition().set(firstRing.getPositions().get(0).getPosition());
        // This group takes second-ring slots 0 to 11, including slot 5, which is shared with
        // first-ring slot 11.
        List<Marker> wW3Spots = new ArrayList<>(12);
        for (int i = 0; i < 12; i++) {
            wW3Spots.add(new Marker(2));
        }
        wW3Spots.get(0).getPosition().set(secondRing.getPositions().get(0).getPosition());
        wW3Spots.get(1).getPosition().set(secondRing.getPositions().get(1).getPosition());
        wW3Spots.get(2).getPosition().set(secondRing.getPositions().get(2).getPosition());
        wW3Spots.get(3).getPosition().set(secondRing.getPositions().get(3).getPosition());
        wW3Spots.get(4).getPosition().set(secondRing.getPositions().get(4).getPosition());
        wW3Spots.get(5).getPosition().set(secondRing.getPositions().get(5).getPosition());
        wW3Spots.get(6).getPosition().set(secondRing.getPositions().get(6).getPosition());
        wW3Spots.get(7).getPosition().set(secondRing.getPositions().get(7).getPosition());
        wW3Spots.get(8).getPosition().set(secondRing.getPositions().get(8).getPosition());
        wW3Spots.get(9).getPosition().set(secondRing.getPositions().get(9).getPosition());
        wW3Spots.get(10).getPosition().set(secondRing.getPositions().get(10).getPosition());
        wW3Spots.get(11).getPosition().set(secondRing.getPositions().get(11).getPosition());
        // This group takes second-ring slots 12 to 22. Slot 23, which is shared with first-ring
        // slot 17, is left out here but is already covered by group 1.
        List<Marker> wW4Spots = new ArrayList<>(11);
        for (int i = 0; i < 11; i++) {
            wW4Spots.add(new Marker(3));
        }
        wW4Spots.get(0).getPosition().set(secondRing.getPositions().get(12).getPosition());
        wW4Spots.get(1).getPosition().set(secondRing.getPositions().get(13).getPosition());
        wW4Spots.get(2).getPosition().set(secondRing.getPositions().get(14).getPosition());
        wW4Spots.get(3).getPosition().set(secondRing.getPositions().get(15).getPosition());
        wW4Spots.get(4).getPosition().set(secondRing.getPositions().get(16).getPosition());
        wW4Spots.get(5).getPosition().set(secondRing.getPositions().get(17).getPosition());
        wW4Spots.get(6).getPosition().set(secondRing.getPositions().get(18).getPosition());
        wW4Spots.get(7).getPosition().set(secondRing.getPositions().get(19).getPosition());
        wW4Spots.get(8).getPosition().set(secondRing.getPositions().get(20).getPosition());
        wW4Spots.get(9).getPosition().set(secondRing.getPositions().get(21).getPosition());
        wW4Spots.get(10).getPosition().set(secondRing.getPositions().get(22).getPosition());
        // This group takes third-ring slots 1 to 12, including slot 7, which is shared with
        // first-ring slot 1.
        List<Marker> wW5Spots = new ArrayList<>(12);
        for (int i = 0; i < 12; i++) {
            wW5Spots.add(new Marker(4));
        }
        wW5Spots.get(0).getPosition().set(thirdRing.getPositions().get(1).getPosition());
        wW5Spots.get(1).getPosition().set(thirdRing.getPositions().get(2).getPosition());
        wW5Spots.get(2).getPosition().set(thirdRing.getPositions().get(3).getPosition());
        wW5Spots.get(3).getPosition().set(thirdRing.getPositions().get(4).getPosition());
        wW5Spots.get(4).getPosition().set(thirdRing.getPositions().get(5).getPosition());
        wW5Spots.get(5).getPosition().set(thirdRing.getPositions().get(6).getPosition());
        wW5Spots.get(6).getPosition().set(thirdRing.getPositions().get(7).getPosition());
        wW5Spots.get(7).getPosition().set(thirdRing.getPositions().get(8).getPosition());
        wW5Spots.get(8).getPosition().set(thirdRing.getPositions().get(9).getPosition());
        wW5Spots.get(9).getPosition().set(thirdRing.getPositions().get(10).getPosition());
        wW5Spots.get(10).getPosition().set(thirdRing.getPositions().get(11).getPosition());
        wW5Spots.get(11).getPosition().set(thirdRing.getPositions().get(12).getPosition());
        // This group takes third-ring slots 14 to 23 and then slot 0. Slot 13, which is shared
        // with first-ring slot 19, is left out.
        List<Marker> wW6Spots = new ArrayList<>(11);
        for (int i = 0; i < 11; i++) {
            wW6Spots.add(new Marker(5));
        }
        wW6Spots.get(0).getPosition().set(thirdRing.getPositions().get(14).getPosition());
        wW6Spots.get(1).getPosition().set(thirdRing.getPositions().get(15).getPosition());
        wW6Spots.get(2).getPosition().set(thirdRing.getPositions().get(16).getPosition());
        wW6Spots.get(3).getPosition().set(thirdRing.getPositions().get(17).getPosition());
        wW6Spots.get(4).getPosition().set(thirdRing.getPositions().get(18).getPosition());
        wW6Spots.get(5).getPosition().set(thirdRing.getPositions().get(19).getPosition());
        wW6Spots.get(6).getPosition().set(thirdRing.getPositions().get(20).getPosition());
        wW6Spots.get(7).getPosition().set(thirdRing.getPositions().get(21).getPosition());
        wW6Spots.get(8).getPosition().set(thirdRing.getPositions().get(22).getPosition());
        wW6Spots.get(9).getPosition().set(thirdRing.getPositions().get(23).getPosition());
        wW6Spots.get(10).getPosition().set(thirdRing.getPositions().get(0).getPosition());
        // This group takes fourth-ring slots 22 and 23 and then 0 to 14, so it wraps past slot 0
        // and holds 17 markers.
        List<Marker> wW7Spots = new ArrayList<>(17);
        for (int i = 0; i < 17; i++) {
            wW7Spots.add(new Marker(6));
        }
        wW7Spots.get(0).getPosition().set(fourthRing.getPositions().get(22).getPosition());
        wW7Spots.get(1).getPosition().set(fourthRing.getPositions().get(23).getPosition());
        wW7Spots.get(2).getPosition().set(fourthRing.getPositions().get(0).getPosition());
        wW7Spots.get(3).getPosition().set(fourthRing.getPositions().get(1).getPosition());
        wW7Spots.get(4).getPosition().set(fourthRing.getPositions().get(2).getPosition());
        wW7Spots.get(5).getPosition().set(fourthRing.getPositions().get(3).getPosition());
        wW7Spots.get(6).getPosition().set(fourthRing.getPositions().get(4).getPosition());
        wW7Spots.get(7).getPosition().set(fourthRing.getPositions().get(5).getPosition());
        wW7Spots.get(8).getPosition().set(fourthRing.getPositions().get(6).getPosition());
        wW7Spots.get(9).getPosition().set(fourthRing.getPositions().get(7).getPosition());
        wW7Spots.get(10).getPosition().set(fourthRing.getPositions().get(8).getPosition());
        wW7Spots.get(11).getPosition().set(fourthRing.getPositions().get(9).getPosition());
        wW7Spots.get(12).getPosition().set(fourthRing.getPositions().get(10).getPosition());
        wW7Spots.get(13).getPosition().set(fourthRing.getPositions().get(11).getPosition());
        wW7Spots.get(14).getPosition().set(fourthRing.getPositions().get(12).getPosition());
        wW7Spots.get(15).getPosition().set(fourthRing.getPositions().get(13).getPosition());
        wW7Spots.get(16).getPosition().set(fourthRing.getPositions().get(14).getPosition());
        // This group takes fourth-ring slots 16 to 20. Slots 15 and 21, which are shared with the
        // first ring, belong to no fourth-ring group.
        List<Marker> wW8Spots = new ArrayList<>(5);
        for (int i = 0; i < 5; i++) {
            wW8Spots.add(new Marker(7));
        }
        wW8Spots.get(0).getPosition().set(fourthRing.getPositions().get(16).getPosition());
        wW8Spots.get(1).getPosition().set(fourthRing.getPositions().get(17).getPosition());
        wW8Spots.get(2).getPosition().set(fourthRing.getPositions().get(18).getPosition());
        wW8Spots.get(3).getPosition().set(fourthRing.getPositions().get(19).getPosition());
        wW8Spots.get(4).getPosition().set(fourthRing.getPositions().get(20).getPosition());
        // Each plus returns a new list, and the final order is 9 + 13 + 12 + 11 + 12 + 11 + 17 + 5
        // = 90 markers.
        markers = CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(wSpots, wW2Spots), wW3Spots), wW4Spots), wW5Spots), wW6Spots), wW7Spots), wW8Spots);
        // A group's index in this list equals the number passed to its markers' constructor.
        groups = CollectionsKt.listOf(wSpots, wW2Spots, wW3Spots, wW4Spots, wW5Spots, wW6Spots, wW7Spots, wW8Spots);
        int groupCount = getGroups().size();
        flags = new Boolean[groupCount];
        for (int x = 0; x < groupCount; x++) {
            // A new Boolean[] starts out filled with null, so every entry is set to false
            // explicitly.
            flags[x] = false;
        }
    }

    @Override
    public float getStrokeWidth() {
        // With r = 1 this is about 0.1305, as computed in the constructor.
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

    /**
     * Total height. With r = 1 this is 2 + 0.261 + 1.414 + 0.707 ≈ 4.382. It reads
     * getStrokeWidth(), so stroke must be set before this is called.
     */
    @Override
    public float getHeight() {
        // The last term, 2r·cos45°·sin30° = r√2·sin30° ≈ 0.707, is the vertical drop from the
        // first center to the second and third centers.
        return getRadius() * 2.0f + getStrokeWidth() * 2.0f +
                getRadius() * 2.0f * (float) cosFortyFive +
                getRadius() * 2.0f * (float) (cosFortyFive * sinThirty);
    }

    @Override
    public float getRadius() {
        // Every other size is computed from this value, so it has to be ready before the stroke
        // and the centers are set.
        return unit;
    }

    @Override
    public List<Ring> getRings() {
        return rings;
    }

    @Override
    protected List<Handle> getActive() {
        // Returns the live list, so a caller's additions and removals change the board's state
        // directly.
        return active;
    }

    @Override
    protected List<Handle> getPool() {
        // Returns the live list that the constructor filled with 24 handles, not a copy.
        return pool;
    }

    @Override
    public float getWidth() {
        // The width is 2r + 2s + 4r·cos45°·cos30°, which with r = 1 gives 2 + 0.261 + 2.449 ≈
        // 4.710. The last term is twice the horizontal offset r√2·cos30° ≈ 1.224 from the first
        // center to the second or third center.
        return getRadius() * 2.0f + getStrokeWidth() * 2.0f +
                2.0f * (getRadius() * 2.0f * (float) (cosFortyFive * cosThirty));
    }

    @Override
    protected Boolean[] getFlags() {
        // Returns the array itself, with one entry per group in groups order.
        return flags;
    }
}

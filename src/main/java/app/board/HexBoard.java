/*
 * Builds the fixed geometry and starting state of a board made of three circles of 24 cells each,
 * and hands them to WheelBase through overridden getters. The circle centres sit on an equilateral
 * triangle, so each pair of circles crosses at two shared cells. The constructor works in order:
 * it derives stroke and height from the radius, lays out the left ring, then the right and top
 * rings reusing earlier coordinates at crossings, then places 66 markers in nine groups. Last it
 * fills the cell table, group flags and handle pool. The getters return the stored objects
 * themselves, so changes made through them persist in this board.
 */
package app.board;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * Every length here is a multiple of getRadius(), so changing scale resizes the whole board
 * uniformly.
 */
public final class HexBoard extends WheelBase {

    /**
     * scale doubles as the ring radius through getRadius(), so every length below is in multiples
     * of it. With scale 1.0, stroke is about 0.1305 and height is about 1.2247.
     */
    private final float
            scale,
            stroke,
            height;

    /**
     * Sets how far the left and right centres sit from the vertical axis, as radius times cos 45°
     * ≈ 0.7071.
     */
    private final double angle;

    /**
     * Nine marker lists, three per ring, holding the same Marker objects as markers.
     */
    private final List<List<Marker>> groups;

    /**
     * All 66 markers in one flat list, ordered group 0 first through group 8 last.
     */
    private final List<Marker> markers;

    /**
     * The 24 handles start in pool and active starts empty; both are exposed to the base class
     * only through getPool and getActive.
     */
    private final List<Handle>
            active, pool;

    /**
     * Holds left, right and top in that order; table rows use the same order.
     */
    private final List<Ring> rings;

    /**
     * One row per ring and one column per cell index 0–23, every entry starting at -1.
     */
    private final Integer[][] table;

    /**
     * One entry per group, nine in all, each starting false.
     */
    private final Boolean[] flags;

    public HexBoard() {
        super();
        this.scale = 1.0f;
        this.active = new ArrayList<>();
        this.angle = Math.toRadians(45.0);
        // The pool size matches the 24 cells of one ring.
        final Handle[] defaultHandles = new Handle[24];
        for (int k=0; k<defaultHandles.length; k++)
            defaultHandles[k] = new Handle(null, -1, 0.0d);
        this.pool = ArraysKt.toMutableList(defaultHandles);
        // Cell k of every ring sits at k × 15° from the positive x axis, so indices 0–23 cover 0°
        // to 345°.
        final double
                startAngle = Math.toRadians(0.0),
                angleStep = Math.toRadians(15.0);
        // cosStep is cos 15° ≈ 0.9659, and halfChord = sqrt(2(1 − cos 15°))/2 = sin 7.5° ≈
        // 0.1305. That is half the chord between two neighbouring cells on a ring.
        final float cosStep = (float) Math.cos(angleStep), halfChord = (float) (Math.sqrt((1.0 - cosStep) * 2.0) / 2.0);
        // With radius 1 this is sin 7.5° ≈ 0.1305.
        this.stroke = getRadius() * halfChord;
        // 2R·cos 45° ≈ 1.4142 is the distance between any two centres, and multiplying by sin 60°
        // gives the triangle's height ≈ 1.2247.
        this.height = getRadius() * 2 * (float) Math.cos(angle) * (float) Math.sin(Math.toRadians(60.0));
        // Left and right centres sit at y = height/2 and the top centre at −height/2, so the
        // board's vertical extent is symmetric about y = 0.
        final PointF leftCenter = new PointF(-getRadius() * (float) Math.cos(angle), height/2);
        final PointF rightCenter = new PointF(getRadius() * (float) Math.cos(angle), height/2);
        final PointF topCenter = new PointF(0, -height/2);
        final List<Placement> placements = new ArrayList<>();
        {
            double theta = startAngle;
            int index = 0;
            // Runs exactly 24 times, leaving theta at 345° for the last cell.
            while (true) {
                placements.add(new Placement(new PointF(leftCenter.x + getRadius() * (float) Math.cos(theta), leftCenter.y + getRadius() * (float) Math.sin(theta)), theta));
                theta += angleStep;
                if (++index == 24)
                    break;
            }
        }
        // toList copies placements, so clearing and refilling that list afterwards leaves this
        // ring's cells unchanged.
        final Ring left = new Ring(leftCenter, getRadius(), CollectionsKt.toList(placements));
        placements.clear();
        {
            // cells where the rings overlap copy the coordinates of the left ring
            double theta = startAngle;
            for (int index=0; index<24; index++) {
                // Right cell 9 at 135° and left cell 3 at 45° both come out near (0, 1.3195);
                // right 15 and left 21 both near (0, −0.0947). Copying makes each shared pair
                // exactly equal instead of two separately rounded results.
                placements.add(new Placement((index==9) ? new PointF(left.getPositions().get(3).getPosition().x, left.getPositions().get(3).getPosition().y) : ((index==15) ? new PointF(left.getPositions().get(21).getPosition().x, left.getPositions().get(21).getPosition().y) : new PointF(rightCenter.x + getRadius() * (float) Math.cos(theta), rightCenter.y + getRadius() * (float) Math.sin(theta))), theta));
                theta += angleStep;
            }
        }
        final Ring right = new Ring(rightCenter, getRadius(), CollectionsKt.toList(placements));
        placements.clear();
        {
            // cells where the rings overlap copy the coordinates of the left or right ring
            double theta = startAngle;
            for (int index=0; index<24; index++) {
                // Top 1 matches right 19 near (0.9659, −0.3536), top 5 matches left 23, top 7
                // matches right 13, and top 11 matches left 17. This gives two crossings per pair
                // of rings and 66 distinct cells.
                placements.add(new Placement((index==1) ? new PointF(right.getPositions().get(19).getPosition().x, right.getPositions().get(19).getPosition().y) : ((index==5) ? new PointF(left.getPositions().get(23).getPosition().x, left.getPositions().get(23).getPosition().y) : ((index==7) ? new PointF(right.getPositions().get(13).getPosition().x, right.getPositions().get(13).getPosition().y) : ((index==11) ? new PointF(left.getPositions().get(17).getPosition().x, left.getPositions().get(17).getPosition().y) : new PointF(topCenter.x + getRadius() * (float) Math.cos(theta), topCenter.y + getRadius() * (float) Math.sin(theta) )))), theta));
                theta += angleStep;
            }
        }
        final Ring top = new Ring(topCenter, getRadius(), CollectionsKt.toList(placements));
        this.rings = CollectionsKt.listOf(new Ring[]{left, right, top});
        // Rows are sized from the ring count rather than a literal, so they follow rings.
        final Integer[][] defaultOccupancy = new Integer[getRings().size()][24];
        for (Integer[] arr : defaultOccupancy)
            for (int k=0; k<arr.length; k++)
                arr[k] = -1;
        this.table = defaultOccupancy;
        // Each ring splits into groups of 9, 8 and 5 cells, 22 in all, skipping two shared cells
        // that another ring's group claims. Left skips 3 and 21, right skips 13 and 19, and top
        // skips 5 and 11. Every distinct cell therefore gets exactly one marker.
        final List<Marker> group0S = new ArrayList<>(9);
        for (int k=0; k<9; k++)
            group0S.add(new Marker(0));
        // PointF.set copies the coordinates, so moving a marker later does not move the ring cell.
        group0S.get(0).getPosition().set(left.getPositions().get(4).getPosition());
        group0S.get(1).getPosition().set(left.getPositions().get(5).getPosition());
        group0S.get(2).getPosition().set(left.getPositions().get(6).getPosition());
        group0S.get(3).getPosition().set(left.getPositions().get(7).getPosition());
        group0S.get(4).getPosition().set(left.getPositions().get(8).getPosition());
        group0S.get(5).getPosition().set(left.getPositions().get(9).getPosition());
        group0S.get(6).getPosition().set(left.getPositions().get(10).getPosition());
        group0S.get(7).getPosition().set(left.getPositions().get(11).getPosition());
        group0S.get(8).getPosition().set(left.getPositions().get(12).getPosition());
        final List<Marker> group1S = new ArrayList<>(8);
        for (int k=0; k<8; k++)
            group1S.add(new Marker(1));
        group1S.get(0).getPosition().set(left.getPositions().get(13).getPosition());
        group1S.get(1).getPosition().set(left.getPositions().get(14).getPosition());
        group1S.get(2).getPosition().set(left.getPositions().get(15).getPosition());
        group1S.get(3).getPosition().set(left.getPositions().get(16).getPosition());
        group1S.get(4).getPosition().set(left.getPositions().get(17).getPosition());
        group1S.get(5).getPosition().set(left.getPositions().get(18).getPosition());
        group1S.get(6).getPosition().set(left.getPositions().get(19).getPosition());
        group1S.get(7).getPosition().set(left.getPositions().get(20).getPosition());
        final List<Marker> group2S = new ArrayList<>(5);
        for (int k=0; k<5; k++)
            group2S.add(new Marker(2));
        // This group wraps past index 23 back to 0, skipping left 21, which right group 5 covers
        // as right 15.
        group2S.get(0).getPosition().set(left.getPositions().get(22).getPosition());
        group2S.get(1).getPosition().set(left.getPositions().get(23).getPosition());
        group2S.get(2).getPosition().set(left.getPositions().get(0).getPosition());
        group2S.get(3).getPosition().set(left.getPositions().get(1).getPosition());
        group2S.get(4).getPosition().set(left.getPositions().get(2).getPosition());
        final List<Marker> group3S = new ArrayList<>(9);
        for (int k=0; k<9; k++)
            group3S.add(new Marker(3));
        // Includes right 9, the crossing cell that the left groups leave out.
        group3S.get(0).getPosition().set(right.getPositions().get(4).getPosition());
        group3S.get(1).getPosition().set(right.getPositions().get(5).getPosition());
        group3S.get(2).getPosition().set(right.getPositions().get(6).getPosition());
        group3S.get(3).getPosition().set(right.getPositions().get(7).getPosition());
        group3S.get(4).getPosition().set(right.getPositions().get(8).getPosition());
        group3S.get(5).getPosition().set(right.getPositions().get(9).getPosition());
        group3S.get(6).getPosition().set(right.getPositions().get(10).getPosition());
        group3S.get(7).getPosition().set(right.getPositions().get(11).getPosition());
        group3S.get(8).getPosition().set(right.getPositions().get(12).getPosition());
        final List<Marker> group4S = new ArrayList<>(8);
        for (int k=0; k<8; k++)
            group4S.add(new Marker(4));
        // Wraps from 20 to 3, passing over right 19, which top group 6 covers as top 1.
        group4S.get(0).getPosition().set(right.getPositions().get(20).getPosition());
        group4S.get(1).getPosition().set(right.getPositions().get(21).getPosition());
        group4S.get(2).getPosition().set(right.getPositions().get(22).getPosition());
        group4S.get(3).getPosition().set(right.getPositions().get(23).getPosition());
        group4S.get(4).getPosition().set(right.getPositions().get(0).getPosition());
        group4S.get(5).getPosition().set(right.getPositions().get(1).getPosition());
        group4S.get(6).getPosition().set(right.getPositions().get(2).getPosition());
        group4S.get(7).getPosition().set(right.getPositions().get(3).getPosition());
        final List<Marker> group5S = new ArrayList<>(5);
        for (int k=0; k<5; k++)
            group5S.add(new Marker(5));
        // Includes right 15, the other crossing that left skips.
        group5S.get(0).getPosition().set(right.getPositions().get(14).getPosition());
        group5S.get(1).getPosition().set(right.getPositions().get(15).getPosition());
        group5S.get(2).getPosition().set(right.getPositions().get(16).getPosition());
        group5S.get(3).getPosition().set(right.getPositions().get(17).getPosition());
        group5S.get(4).getPosition().set(right.getPositions().get(18).getPosition());
        final List<Marker> group6S = new ArrayList<>(9);
        for (int k=0; k<9; k++)
            group6S.add(new Marker(6));
        // Includes top 1, the copy of right 19.
        group6S.get(0).getPosition().set(top.getPositions().get(20).getPosition());
        group6S.get(1).getPosition().set(top.getPositions().get(21).getPosition());
        group6S.get(2).getPosition().set(top.getPositions().get(22).getPosition());
        group6S.get(3).getPosition().set(top.getPositions().get(23).getPosition());
        group6S.get(4).getPosition().set(top.getPositions().get(0).getPosition());
        group6S.get(5).getPosition().set(top.getPositions().get(1).getPosition());
        group6S.get(6).getPosition().set(top.getPositions().get(2).getPosition());
        group6S.get(7).getPosition().set(top.getPositions().get(3).getPosition());
        group6S.get(8).getPosition().set(top.getPositions().get(4).getPosition());
        final List<Marker> group7S = new ArrayList<>(8);
        for (int k=0; k<8; k++)
            group7S.add(new Marker(7));
        group7S.get(0).getPosition().set(top.getPositions().get(12).getPosition());
        group7S.get(1).getPosition().set(top.getPositions().get(13).getPosition());
        group7S.get(2).getPosition().set(top.getPositions().get(14).getPosition());
        group7S.get(3).getPosition().set(top.getPositions().get(15).getPosition());
        group7S.get(4).getPosition().set(top.getPositions().get(16).getPosition());
        group7S.get(5).getPosition().set(top.getPositions().get(17).getPosition());
        group7S.get(6).getPosition().set(top.getPositions().get(18).getPosition());
        group7S.get(7).getPosition().set(top.getPositions().get(19).getPosition());
        final List<Marker> group8S = new ArrayList<>(5);
        for (int k=0; k<5; k++)
            group8S.add(new Marker(8));
        // Includes top 7, the copy of right 13. Top 5 and 11 stay out because left groups 2 and 1
        // already hold them.
        group8S.get(0).getPosition().set(top.getPositions().get(6).getPosition());
        group8S.get(1).getPosition().set(top.getPositions().get(7).getPosition());
        group8S.get(2).getPosition().set(top.getPositions().get(8).getPosition());
        group8S.get(3).getPosition().set(top.getPositions().get(9).getPosition());
        group8S.get(4).getPosition().set(top.getPositions().get(10).getPosition());
        // The concatenation order must follow the group indices 0–8, so that a marker's position
        // in markers agrees with its group number and with groups.
        this.markers = CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(group0S, group1S), group2S), group3S), group4S), group5S), group6S), group7S), group8S);
        // Uses the same lists that were concatenated into markers, so a marker reached through
        // either is the same object.
        this.groups = CollectionsKt.listOf(new List[]{group0S, group1S, group2S, group3S, group4S, group5S, group6S, group7S, group8S});
        // Sized from the group count, giving nine flags.
        final Boolean[] defaultFlags = new Boolean[getGroups().size()];
        for (int k=0; k<defaultFlags.length; k++)
            defaultFlags[k] = false;
        this.flags = defaultFlags;
    }
    @Override
    public float getStrokeWidth() {
        return stroke;
    }

    @Override
    public List<Marker> getMarkers() {
        return markers;
    }

    @Override protected List<List<Marker>> getGroups() {
        return groups;
    }

    /**
     * Spans from the top of the top ring to the bottom of the lower rings, plus a stroke on each
     * side. With radius 1 that is ≈ 1.2247 + 2 + 0.2610 ≈ 3.4857.
     */
    @Override
    public float getHeight() {
        return height + getRadius() * 2 + getStrokeWidth() * 2;
    }

    /**
     * Returns the live array, so writes by callers change this board's occupancy.
     */
    @Override protected Integer[][]
    getTable() {
        return table;
    }

    /**
     * The radius is scale itself, 1.0 here.
     */
    @Override
    public float getRadius() {
        return scale;
    }

    @Override
    public List<Ring> getRings() {
        return rings;
    }

    @Override
    protected List<Handle> getActive() {
        return active;
    }

    @Override
    protected List<Handle> getPool() {
        return pool;
    }

    /**
     * Left edge −R(1 + cos 45°) to right edge R(1 + cos 45°), plus two strokes. With radius 1 that
     * is ≈ 3.4142 + 0.2610 ≈ 3.6752.
     */
    @Override
    public float getWidth() {
        return getRadius() * (float) (2 + 2*Math.cos(angle)) + getStrokeWidth() * 2;
    }

    /**
     * Returns the live array, so flag changes persist.
     */
    @Override
    protected Boolean[]
    getFlags() {
        return flags;
    }

}

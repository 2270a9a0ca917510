/*
 * Builds a fixed board of four overlapping circles of radius 1, with two centres on the x axis
 * either side of the origin and two on the y axis, each circle sampled at 24 placements 15 degrees
 * apart. Where two circles cross, the later circle reuses the earlier circle's computed point, so
 * a crossing has one coordinate pair in both rings. The constructor then fills a table of four
 * rows of 24 entries with -1, copies chosen placements into 86 markers split into eight grouped
 * arcs plus six ungrouped ones, and sets one false flag per group. The overridden getters expose
 * these structures and the derived sizes.
 */
package app.board;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * Every instance is identical: the constructor takes no parameters and scale is fixed at 1, so all
 * geometry is in unit-radius coordinates.
 */
public final class HexBoardLayout extends WheelBase {

	/**
	 * Returned by getRadius, so it is the radius of every ring.
	 */
	private final float scale;

	/**
	 * Rings in the order left, right, negative-y, positive-y.
	 */
	private final List<Ring> rings;
	/**
	 * Holds 24 Handle objects, each built with null, -1 and 0.0, in a mutable list.
	 */
	private final List<Handle> pool;
	/**
	 * All 86 markers in arc order: the eight grouped arcs come first, so indices 0 to 79 belong to
	 * groups and 80 to 85 do not.
	 */
	private final List<Marker> markers;
	private final List<Handle> active;
	/**
	 * One row per ring, 24 entries per row, every entry -1 after construction.
	 */
	private final Integer[][] table;
	private final List<List<Marker>> groups;
	private final Boolean[] flags;
	/**
	 * 45 degrees in radians; its cosine, about 0.7071, is the horizontal offset of the two side
	 * centres at radius 1.
	 */
	private final double angle;
	/**
	 * Half the chord between neighbouring placements on a ring.
	 */
	private final float stroke;
	/**
	 * Vertical offset of the third and fourth centres from the origin.
	 */
	private final float height;

	public HexBoardLayout() {
		// Must be assigned first: every getRadius call below reads it, and an unassigned final
		// float reads 0, which would collapse all points onto the centres.
		this.scale = 1.0F;
		this.active = new ArrayList<>();
		this.angle = Math.toRadians(45.0D);
		Handle[] handles = new Handle[24];
		for (int index = 0; index < 24; ++index) {
			handles[index] = new Handle(null, -1, 0.0D);
		}
		this.pool = ArraysKt.toMutableList(handles);
		double firstAngle = Math.toRadians(0.0D);
		double angleStep = Math.toRadians(15.0D);
		// sqrt(2(1 - cos 15°)) is the chord between adjacent placements at radius 1, about 0.2611,
		// so stroke is about 0.1305.
		this.stroke = (this.getRadius() * (float) (Math.sqrt(2.0D * (1.0D - (double) (float) Math.cos(angleStep))) / 2.0D));
		// 2 · 0.7071 · 0.8660 ≈ 1.2247, which puts the vertical centres sqrt(0.7071² + 1.2247²) =
		// sqrt(2) from each side centre, the same distance the two side centres are from each
		// other.
		this.height = this.getRadius() * 2.0F * (float) Math.cos(this.angle) * (float) Math.sin(Math.toRadians(60.0D));
		PointF firstCenter = new PointF(-this.getRadius() * (float) Math.cos(this.angle), 0.0F);
		PointF secondCenter = new PointF(this.getRadius() * (float) Math.cos(this.angle), 0.0F);
		PointF thirdCenter = new PointF(0.0F, -this.height);
		PointF fourthCenter = new PointF(0.0F, this.height);
		List<Placement> positions = new ArrayList<>();
		double currentAngle = firstAngle;
		int count = 1;
		float x;
		float y;
		// Runs exactly 24 times: count goes 1 to 24 and the break comes after the 24th add, giving
		// angles 0° to 345°.
		while (true) {
			x = firstCenter.x + this.getRadius() * (float) Math.cos(currentAngle);
			y = firstCenter.y + this.getRadius() * (float) Math.sin(currentAngle);
			positions.add(new Placement(new PointF(x, y), currentAngle));
			currentAngle += angleStep;
			if (count == 24) {
				break;
			}
			++count;
		}
		// toList copies the buffer, so the clear() below leaves this ring's placements intact and
		// the buffer can be reused for the next ring.
		Ring first = new Ring(firstCenter, this.getRadius(), CollectionsKt.toList(positions));
		positions.clear();

		// Points where rings cross take the coordinates already computed for the other ring
		currentAngle = firstAngle;
		for (int index = 0; index < 24; ++index) {
			float x2;
			float y2;
			switch (index) {
				// Worked check: the second ring at 135° is (0.7071 - 0.7071, 0.7071) = (0,
				// 0.7071), and the first ring at 45° is (-0.7071 + 0.7071, 0.7071), the same
				// point; copying keeps both rings on one exact float value instead of two
				// separately rounded ones.
				case 9:
					x2 = first.getPositions().get(3).getPosition().x;
					y2 = first.getPositions().get(3).getPosition().y;
					break;
				case 15:
					x2 = first.getPositions().get(21).getPosition().x;
					y2 = first.getPositions().get(21).getPosition().y;
					break;
				default:
					x2 = secondCenter.x + this.getRadius() * (float) Math.cos(currentAngle);
					y2 = secondCenter.y + this.getRadius() * (float) Math.sin(currentAngle);
			}

			// The stored angle is this ring's own angle even where the point was copied from
			// another ring.
			positions.add(new Placement(new PointF(x2, y2), currentAngle));
			currentAngle += angleStep;
		}
		Ring second = new Ring(secondCenter, this.getRadius(), CollectionsKt.toList(positions));
		positions.clear();

		// The third ring crosses both side rings twice; its copied indices sit at 15°, 75°, 105°
		// and 165°. For index 1: (0.9659, -1.2247 + 0.2588) = (0.9659, -0.9659), which equals the
		// second ring at 285°, (0.7071 + 0.2588, -0.9659).
		currentAngle = firstAngle;
		for (int index = 0; index < 24; ++index) {
			float x2;
			float y2;
			switch (index) {
				case 1:
					x2 = second.getPositions().get(19).getPosition().x;
					y2 = second.getPositions().get(19).getPosition().y;
					break;
				case 5:
					x2 = first.getPositions().get(23).getPosition().x;
					y2 = first.getPositions().get(23).getPosition().y;
					break;
				case 7:
					x2 = second.getPositions().get(13).getPosition().x;
					y2 = second.getPositions().get(13).getPosition().y;
					break;
				case 11:
					x2 = first.getPositions().get(17).getPosition().x;
					y2 = first.getPositions().get(17).getPosition().y;
					break;
				default:
					x2 = thirdCenter.x + this.getRadius() * (float) Math.cos(currentAngle);
					y2 = thirdCenter.y + this.getRadius() * (float) Math.sin(currentAngle);
			}

			positions.add(new Placement(new PointF(x2, y2), currentAngle));
			currentAngle += angleStep;
		}
		Ring third = new Ring(thirdCenter, this.getRadius(), CollectionsKt.toList(positions));
		positions.clear();

		// Uses firstAngle, still 0 here, as the running angle instead of currentAngle; angles
		// again go 0° to 345°.
		for (int index = 0; index < 24; ++index) {
			float x2;
			float y2;
			switch (index) {
				// The fourth ring's copied indices sit at 195°, 255°, 285° and 345°, the mirror
				// images of the third ring's crossings.
				case 13:
					x2 = first.getPositions().get(7).getPosition().x;
					y2 = first.getPositions().get(7).getPosition().y;
					break;
				case 17:
					x2 = second.getPositions().get(11).getPosition().x;
					y2 = second.getPositions().get(11).getPosition().y;
					break;
				case 19:
					x2 = first.getPositions().get(1).getPosition().x;
					y2 = first.getPositions().get(1).getPosition().y;
					break;
				case 23:
					x2 = second.getPositions().get(5).getPosition().x;
					y2 = second.getPositions().get(5).getPosition().y;
					break;
				default:
					x2 = fourthCenter.x + this.getRadius() * (float) Math.cos(firstAngle);
					y2 = fourthCenter.y + this.getRadius() * (float) Math.sin(firstAngle);
			}

			positions.add(new Placement(new PointF(x2, y2), firstAngle));
			firstAngle += angleStep;
		}
		Ring fourth = new Ring(fourthCenter, this.getRadius(), CollectionsKt.toList(positions));
		this.rings = CollectionsKt.listOf(new Ring[]{first, second, third, fourth});

		// ringCount is 4, read back through getRings, so rings must be assigned before this point.
		int ringCount = this.getRings().size();
		Integer[][] table = new Integer[ringCount][];
		for (int index = 0; index < ringCount; ++index) {
			Integer[] row = new Integer[24];
			for (int column = 0; column < 24; ++column) {
				row[column] = -1;
			}
			table[index] = row;
		}
		this.table = table;

		// Each Marker gets its coordinates through PointF.set, which copies x and y, so markers
		// keep their own values and do not follow later changes to ring points. Each arc's markers
		// share one int argument, 0 here, rising by one per arc and 8 for the ungrouped ones. This
		// arc is the first ring from 60° to 180°.
		List<Marker> firstArc = new ArrayList<>(9);
		for (int index = 0; index < 9; ++index) {
			firstArc.add(new Marker(0));
		}
		firstArc.get(0).getPosition().set(first.getPositions().get(4).getPosition());
		firstArc.get(1).getPosition().set(first.getPositions().get(5).getPosition());
		firstArc.get(2).getPosition().set(first.getPositions().get(6).getPosition());
		firstArc.get(3).getPosition().set(first.getPositions().get(7).getPosition());
		firstArc.get(4).getPosition().set(first.getPositions().get(8).getPosition());
		firstArc.get(5).getPosition().set(first.getPositions().get(9).getPosition());
		firstArc.get(6).getPosition().set(first.getPositions().get(10).getPosition());
		firstArc.get(7).getPosition().set(first.getPositions().get(11).getPosition());
		firstArc.get(8).getPosition().set(first.getPositions().get(12).getPosition());

		// First ring from 195° to 315°.
		List<Marker> secondArc = new ArrayList<>(9);
		for (int index = 0; index < 9; ++index) {
			secondArc.add(new Marker(1));
		}
		secondArc.get(0).getPosition().set(first.getPositions().get(13).getPosition());
		secondArc.get(1).getPosition().set(first.getPositions().get(14).getPosition());
		secondArc.get(2).getPosition().set(first.getPositions().get(15).getPosition());
		secondArc.get(3).getPosition().set(first.getPositions().get(16).getPosition());
		secondArc.get(4).getPosition().set(first.getPositions().get(17).getPosition());
		secondArc.get(5).getPosition().set(first.getPositions().get(18).getPosition());
		secondArc.get(6).getPosition().set(first.getPositions().get(19).getPosition());
		secondArc.get(7).getPosition().set(first.getPositions().get(20).getPosition());
		secondArc.get(8).getPosition().set(first.getPositions().get(21).getPosition());

		List<Marker> thirdArc = new ArrayList<>(9);
		for (int index = 0; index < 9; ++index) {
			thirdArc.add(new Marker(2));
		}
		// Second ring from 15° to 135°.
		thirdArc.get(0).getPosition().set(second.getPositions().get(1).getPosition());
		thirdArc.get(1).getPosition().set(second.getPositions().get(2).getPosition());
		thirdArc.get(2).getPosition().set(second.getPositions().get(3).getPosition());
		thirdArc.get(3).getPosition().set(second.getPositions().get(4).getPosition());
		thirdArc.get(4).getPosition().set(second.getPositions().get(5).getPosition());
		thirdArc.get(5).getPosition().set(second.getPositions().get(6).getPosition());
		thirdArc.get(6).getPosition().set(second.getPositions().get(7).getPosition());
		thirdArc.get(7).getPosition().set(second.getPositions().get(8).getPosition());
		thirdArc.get(8).getPosition().set(second.getPositions().get(9).getPosition());

		List<Marker> fourthArc = new ArrayList<>(9);
		for (int index = 0; index < 9; ++index) {
			fourthArc.add(new Marker(3));
		}
		// Second ring at 0° first, then 240° to 345°, so the arc wraps through 0° but its markers
		// are not stored in order along it.
		fourthArc.get(0).getPosition().set(second.getPositions().get(0).getPosition());
		fourthArc.get(1).getPosition().set(second.getPositions().get(16).getPosition());
		fourthArc.get(2).getPosition().set(second.getPositions().get(17).getPosition());
		fourthArc.get(3).getPosition().set(second.getPositions().get(18).getPosition());
		fourthArc.get(4).getPosition().set(second.getPositions().get(19).getPosition());
		fourthArc.get(5).getPosition().set(second.getPositions().get(20).getPosition());
		fourthArc.get(6).getPosition().set(second.getPositions().get(21).getPosition());
		fourthArc.get(7).getPosition().set(second.getPositions().get(22).getPosition());
		fourthArc.get(8).getPosition().set(second.getPositions().get(23).getPosition());

		List<Marker> fifthArc = new ArrayList<>(9);
		for (int index = 0; index < 9; ++index) {
			fifthArc.add(new Marker(4));
		}
		// Third ring from 30° to 150°.
		fifthArc.get(0).getPosition().set(third.getPositions().get(2).getPosition());
		fifthArc.get(1).getPosition().set(third.getPositions().get(3).getPosition());
		fifthArc.get(2).getPosition().set(third.getPositions().get(4).getPosition());
		fifthArc.get(3).getPosition().set(third.getPositions().get(5).getPosition());
		fifthArc.get(4).getPosition().set(third.getPositions().get(6).getPosition());
		fifthArc.get(5).getPosition().set(third.getPositions().get(7).getPosition());
		fifthArc.get(6).getPosition().set(third.getPositions().get(8).getPosition());
		fifthArc.get(7).getPosition().set(third.getPositions().get(9).getPosition());
		fifthArc.get(8).getPosition().set(third.getPositions().get(10).getPosition());

		// Thirteen points on the third ring running 180° to 345° and wrapping to 0°.
		List<Marker> sixthArc = new ArrayList<>(13);
		for (int index = 0; index < 13; ++index) {
			sixthArc.add(new Marker(5));
		}
		sixthArc.get(0).getPosition().set(third.getPositions().get(12).getPosition());
		sixthArc.get(1).getPosition().set(third.getPositions().get(13).getPosition());
		sixthArc.get(2).getPosition().set(third.getPositions().get(14).getPosition());
		sixthArc.get(3).getPosition().set(third.getPositions().get(15).getPosition());
		sixthArc.get(4).getPosition().set(third.getPositions().get(16).getPosition());
		sixthArc.get(5).getPosition().set(third.getPositions().get(17).getPosition());
		sixthArc.get(6).getPosition().set(third.getPositions().get(18).getPosition());
		sixthArc.get(7).getPosition().set(third.getPositions().get(19).getPosition());
		sixthArc.get(8).getPosition().set(third.getPositions().get(20).getPosition());
		sixthArc.get(9).getPosition().set(third.getPositions().get(21).getPosition());
		sixthArc.get(10).getPosition().set(third.getPositions().get(22).getPosition());
		sixthArc.get(11).getPosition().set(third.getPositions().get(23).getPosition());
		sixthArc.get(12).getPosition().set(third.getPositions().get(0).getPosition());

		List<Marker> seventhArc = new ArrayList<>(13);
		for (int index = 0; index < 13; ++index) {
			seventhArc.add(new Marker(6));
		}
		// Thirteen points on the fourth ring from 0° to 180°.
		seventhArc.get(0).getPosition().set(fourth.getPositions().get(0).getPosition());
		seventhArc.get(1).getPosition().set(fourth.getPositions().get(1).getPosition());
		seventhArc.get(2).getPosition().set(fourth.getPositions().get(2).getPosition());
		seventhArc.get(3).getPosition().set(fourth.getPositions().get(3).getPosition());
		seventhArc.get(4).getPosition().set(fourth.getPositions().get(4).getPosition());
		seventhArc.get(5).getPosition().set(fourth.getPositions().get(5).getPosition());
		seventhArc.get(6).getPosition().set(fourth.getPositions().get(6).getPosition());
		seventhArc.get(7).getPosition().set(fourth.getPositions().get(7).getPosition());
		seventhArc.get(8).getPosition().set(fourth.getPositions().get(8).getPosition());
		seventhArc.get(9).getPosition().set(fourth.getPositions().get(9).getPosition());
		seventhArc.get(10).getPosition().set(fourth.getPositions().get(10).getPosition());
		seventhArc.get(11).getPosition().set(fourth.getPositions().get(11).getPosition());
		seventhArc.get(12).getPosition().set(fourth.getPositions().get(12).getPosition());

		List<Marker> eighthArc = new ArrayList<>(9);
		for (int index = 0; index < 9; ++index) {
			eighthArc.add(new Marker(7));
		}
		// Fourth ring from 210° to 330°.
		eighthArc.get(0).getPosition().set(fourth.getPositions().get(14).getPosition());
		eighthArc.get(1).getPosition().set(fourth.getPositions().get(15).getPosition());
		eighthArc.get(2).getPosition().set(fourth.getPositions().get(16).getPosition());
		eighthArc.get(3).getPosition().set(fourth.getPositions().get(17).getPosition());
		eighthArc.get(4).getPosition().set(fourth.getPositions().get(18).getPosition());
		eighthArc.get(5).getPosition().set(fourth.getPositions().get(19).getPosition());
		eighthArc.get(6).getPosition().set(fourth.getPositions().get(20).getPosition());
		eighthArc.get(7).getPosition().set(fourth.getPositions().get(21).getPosition());
		eighthArc.get(8).getPosition().set(fourth.getPositions().get(22).getPosition());

		List<Marker> remainingMarkers = new ArrayList<>(6);
		for (int index = 0; index < 6; ++index) {
			remainingMarkers.add(new Marker(8));
		}
		// First ring at 0°, 30° and 330°, and second ring at 150°, 180° and 210°.
		remainingMarkers.get(0).getPosition().set(first.getPositions().get(0).getPosition());
		remainingMarkers.get(1).getPosition().set(first.getPositions().get(2).getPosition());
		remainingMarkers.get(2).getPosition().set(first.getPositions().get(22).getPosition());
		remainingMarkers.get(3).getPosition().set(second.getPositions().get(10).getPosition());
		remainingMarkers.get(4).getPosition().set(second.getPositions().get(12).getPosition());
		remainingMarkers.get(5).getPosition().set(second.getPositions().get(14).getPosition());

		// Each plus returns a new list; the result is arcs one to eight followed by the ungrouped
		// six, 9 · 6 + 13 · 2 + 6 = 86 markers.
		this.markers = CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(
				CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(firstArc, secondArc), thirdArc), fourthArc),
				fifthArc), sixthArc), seventhArc), eighthArc), remainingMarkers);

		// The remaining markers belong to no group
		this.groups = CollectionsKt.listOf(new List[]{firstArc, secondArc, thirdArc, fourthArc, fifthArc, sixthArc,
				seventhArc, eighthArc});

		// One flag per group, so 8 flags, all starting false. This must come after groups is
		// assigned.
		int groupCount = this.getGroups().size();
		Boolean[] groupFlags = new Boolean[groupCount];
		for (int index = 0; index < groupCount; ++index) {
			groupFlags[index] = Boolean.FALSE;
		}
		this.flags = groupFlags;
	}

	@Override
	public float getStrokeWidth() {
		return this.stroke;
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
	 * The board height. At radius 1 it is 2 + 2 · 1.2247 + 2 · 0.1305, about 4.71,
	 * covering the vertical extent of the upper and lower rings plus stroke on both sides.
	 */
	@Override
	public float getHeight() {
		return (2 * this.getRadius()) + (2 * this.height) + (2 * this.getStrokeWidth());
	}

	@Override
	protected Integer[][] getTable() {
		// Returns the live array, so writes by callers change this layout's table.
		return this.table;
	}

	@Override
	public float getRadius() {
		// Always 1, since scale is fixed; stroke, height and width above are all multiples of it.
		return this.scale;
	}

	@Override
	public List<Ring> getRings() {
		return this.rings;
	}

	@Override
	protected List<Handle> getActive() {
		return this.active;
	}

	@Override
	protected List<Handle> getPool() {
		// Returns the live list, so taking or returning handles through it changes this layout's
		// pool.
		return this.pool;
	}

	@Override
	public float getWidth() {
		// At radius 1: 2 + 2 · 0.7071 + 2 · 0.1305 ≈ 3.675, the span from the left ring's leftmost
		// point to the right ring's rightmost point plus stroke on both sides.
		return this.getRadius() * (float) (2.0D + 2.0D * Math.cos(this.angle)) + 2 * this.getStrokeWidth();
	}

	@Override
	protected Boolean[] getFlags() {
		// Returns the live array, one entry per group in the order of groups.
		return this.flags;
	}
}

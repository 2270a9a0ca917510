/*
 * Tests WheelBase snapping and save/load on StarBoard and HexBoard. turn selects a ring, advances
 * it by a number of position steps converted to radians and then snaps. positions flattens every
 * marker's x and y into one array, so two boards compare exactly.
 */
package app.board;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WheelBaseTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void snapTakesTheNearestPositionTheShorterWayRound() {
        // StarBoard's ring 1 is led by a piece on its last position, just below a full turn.
        StarBoard board = new StarBoard();
        float[] start = positions(board);
        // A turn of 0.4 step snaps back to the start. A turn of 0.6 step lands where a fresh board
        // turned exactly one step lands. A turn of -0.6 from there returns to the start.
        turn(board, 1, 0.4);
        assertArrayEquals(start, positions(board), 0);
        turn(board, 1, 0.6);
        StarBoard oneStep = new StarBoard();
        turn(oneStep, 1, 1);
        assertArrayEquals(positions(oneStep), positions(board), 0);
        assertFalse(board.resolveAssignments());
        turn(board, 1, -0.6);
        assertArrayEquals(start, positions(board), 0);
    }

    @Test
    public void loadRestoresASettledBoardWithNoRingHeldAndIgnoresAnotherSize() throws Exception {
        HexBoard board = new HexBoard();
        // Ring 2 is left advanced 0.1 rad without a snap when the board is saved.
        board.select(2);
        board.advance(0.1);
        board.setShuffled(true);
        File file = folder.newFile();
        board.save(file);

        HexBoard restored = new HexBoard();
        restored.load(file);
        assertArrayEquals(positions(board), positions(restored), 0);
        assertTrue(restored.isShuffled());
        assertFalse(restored.isSelected());

        // The test expects load to ignore these five bytes, so the board keeps a fresh board's
        // positions and an unset shuffle flag.
        Files.write(file.toPath(), new byte[]{0, 0, 0, 0, 0});
        HexBoard untouched = new HexBoard();
        untouched.load(file);
        assertArrayEquals(positions(new HexBoard()), positions(untouched), 0);
        assertFalse(untouched.isShuffled());
    }

    public static void turn(WheelBase board, int ring, double steps) {
        board.select(ring);
        // One step is 2π/n for a ring of n positions; with n = 20, 0.6 steps is 0.6·2π/20 ≈ 0.188
        // rad.
        board.advance(steps * 2 * Math.PI / board.getRings().get(ring).getPositions().size());
        board.snap();
    }

    public static float[] positions(WheelBase board) {
        float[] positions = new float[2 * board.getMarkers().size()];
        // Slot i holds x and slot i + 1 holds y, both of marker i/2.
        for (int i = 0; i < positions.length; i += 2) {
            positions[i] = board.getMarkers().get(i / 2).getPosition().x;
            positions[i + 1] = board.getMarkers().get(i / 2).getPosition().y;
        }
        return positions;
    }
}

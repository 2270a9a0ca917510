/*
 * Drives the puzzle screen under Robolectric through shared helpers. start launches the activity
 * with a board-type extra and drains the main looper; click, dialogButton and touch act on the
 * screen and drain again, so posted work has run before each assertion. Boards are compared as
 * flat arrays of piece coordinates from WheelBaseTest.positions, and turn from the same class
 * rotates a ring by whole steps. shuffle steps the animation through the view's post-draw hook
 * with an advanced clock and records the board after each finished turn; solve replays that list
 * backwards to undo every turn. Sound playbacks and dialogs are read back through Robolectric
 * shadows.
 */
package com.torvetro.hungarianrings.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.torvetro.hungarianrings.R;
import com.torvetro.hungarianrings.views.GameView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.base.InterstitialBaseActivity;
import app.board.BoardLayout;
import app.board.HexBoard;
import app.board.HexBoardLayout;
import app.board.HexBoardLayout2;
import app.board.RingBoardLayout;
import app.board.StarBoard;
import app.board.TilingLayout;
import app.board.WheelBase;
import app.game.assets.LevelStorage;
import app.game.assets.SoundHolder;
import app.sound.SoundManager;

import static app.board.WheelBaseTest.positions;
import static app.board.WheelBaseTest.turn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The puzzle screen's jobs, each run as a player would: intent extra, clicks, touches, dialogs.
 * The app's classes are instrumented so that the shuffle animation's System.currentTimeMillis
 * reads Robolectric's clock, which the tests advance frame by frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.torvetro.hungarianrings")
public class GameActivityTest {
    @Before
    public void releaseSound() {
        // The sound holder is static: each test starts from no sound, as the app does.
        SoundHolder.instance.release();
        // The started-activity count is reset too, so a count left by an earlier test does not
        // carry into this one.
        SoundHolder.instance.setStartedActivities(0);
    }

    @Test
    public void everyBoardStartsSolvedAndOneStepUnsolvesIt() {
        // The expected board class for each type sits at index type - 1: type 1 gives BoardLayout
        // and type 7 gives TilingLayout.
        Class<?>[] boards = {BoardLayout.class, RingBoardLayout.class, HexBoard.class,
                HexBoardLayout2.class, StarBoard.class, HexBoardLayout.class, TilingLayout.class};
        // Types 1 to 7 are the valid range; 0 and 8 are covered in
        // aTypeOutsideOneToSevenClosesTheScreen.
        for (int type = 1; type <= 7; type++) {
            WheelBase game = game(start(type).get());
            assertSame(boards[type - 1], game.getClass());
            assertTrue(game.resolveAssignments());
            // One step on any single ring must break the solution, and one step back must restore
            // it. This checks both that each ring moves pieces and that turn is reversible.
            for (int ring = 0; ring < game.getRings().size(); ring++) {
                turn(game, ring, 1);
                assertFalse(game.resolveAssignments());
                turn(game, ring, -1);
                assertTrue(game.resolveAssignments());
            }
        }
    }

    @Test
    public void dragTurnsTheHeldRingStepByStepAndSnaps() throws Exception {
        GameView view = view(start(1).get());
        WheelBase game = view.getGame();
        // A first draw sets the view's scale from board units to pixels.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // Positions before any touch. The touches on no band below must leave them exactly equal,
        // with zero tolerance.
        float[] solved = positions(game);
        // Between the two rings: on no band.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            touch(view, action, new PointF(0, 0));
        assertArrayEquals(solved, positions(game), 0);
        // A touch that grabs no ring also plays no move sound.
        assertEquals(0, sounds().getResourcePlaybacks(R.raw.move).size());

        // The left ring grabbed at its far left and dragged 1, 2, then 2.8 steps round its centre.
        PointF centre = game.getRings().get(0).getCenter();
        // The test takes one ring step of this board as pi/10 radians; the drag angles below are
        // counted in those steps from the grab point.
        double step = Math.PI / 10;
        double[] angles = {0, step, 2 * step, 2.8 * step, 2.8 * step};
        for (int i = 0; i < angles.length; i++) {
            // Starting at pi puts the first touch one board unit to the left of the ring's centre.
            // Each later angle adds the drag so far, and the last two entries are the final move
            // and the lift at 2.8 steps.
            double angle = Math.PI + angles[i];
            touch(view, i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    new PointF(centre.x + (float) Math.cos(angle), centre.y + (float) Math.sin(angle)));
            // After the move to 2.8 steps and before the lift, the board has already left the
            // solved positions, so the ring follows the finger while it is held.
            if (i == 3) assertFalse(Arrays.equals(solved, positions(game)));
        }
        // Three move sounds are expected over the drag to 1, 2 and then 2.8 steps.
        assertEquals(3, sounds().getResourcePlaybacks(R.raw.move).size());
        WheelBase expected = new BoardLayout();
        turn(expected, 0, 3);
        // On release, 2.8 steps snaps to 3. The board must therefore equal a fresh BoardLayout
        // with ring 0 turned 3 steps.
        assertArrayEquals(positions(expected), positions(game), 0);
    }

    @Test
    public void refreshShufflesAndAsksBeforeReshuffling() throws Exception {
        GameActivity activity = start(2).get();
        WheelBase game = game(activity);
        // An array so that the anonymous callback can count ad shows.
        int[] adsShown = {0};
        // The interstitial sits in a private field of the base activity. The callback is swapped
        // in so the test sees each time an ad is shown.
        Field ad = InterstitialBaseActivity.class.getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        ((InterstitialAd) ad.get(activity)).setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override public void onAdShowedFullScreenContent() {
                adsShown[0]++;
            }
        });

        // The first refresh on a solved board shuffles at once, with no dialog and no ad.
        click(activity, R.id.button_refresh);
        shuffle(activity);
        assertShuffled(activity);
        assertEquals(0, adsShown[0]);

        float[] shuffled = positions(game);
        click(activity, R.id.button_refresh);
        // Refusing the reshuffle dialog leaves no animation pending and the board unchanged.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertNull(view(activity).getPostOnDraw());
        assertArrayEquals(shuffled, positions(game), 0);

        click(activity, R.id.button_refresh);
        // Accepting starts a new shuffle, and the refresh button stays disabled until that shuffle
        // ends. After this second shuffle the ad count is 1.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(activity.findViewById(R.id.button_refresh).isEnabled());
        shuffle(activity);
        assertShuffled(activity);
        assertFalse(Arrays.equals(shuffled, positions(game)));
        assertEquals(1, adsShown[0]);
    }

    @Test
    public void solvingAShuffledBoardShowsTheSolvedDialog() throws Exception {
        GameActivity activity = start(6).get();
        click(activity, R.id.button_refresh);
        // solve ends with a lift on the board, after which the latest dialog is expected to be the
        // solved dialog.
        AlertDialog dialog = solve(activity);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.button_done));
        assertEquals(1, sounds().getResourcePlaybacks(R.raw.solved).size());
        // Solving type 6 records 6 as the solved level.
        assertEquals(6, LevelStorage.Companion.getSolvedLevel(activity));
        assertFalse(game(activity).isShuffled());
        dialog.findViewById(R.id.button_done).performClick();
        assertFalse(dialog.isShowing());

        click(activity, R.id.button_refresh);
        // Shuffle in the solved dialog leaves a new animation pending on the board's post-draw
        // hook.
        solve(activity).findViewById(R.id.button_shuffle).performClick();
        assertNotNull(view(activity).getPostOnDraw());
        // solve first runs that pending animation to its end. Next level then moves from type 6 to
        // type 7, whose board starts solved.
        solve(activity).findViewById(R.id.button_next_level).performClick();
        assertSame(TilingLayout.class, game(activity).getClass());
        assertTrue(game(activity).resolveAssignments());
        assertFalse(activity.isFinishing());

        click(activity, R.id.button_refresh);
        // Next level on type 7, the last type, records 7 and closes the screen instead of loading
        // another board.
        solve(activity).findViewById(R.id.button_next_level).performClick();
        assertEquals(7, LevelStorage.Companion.getSolvedLevel(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingSavesTheBoardAndBackAsksOnAShuffledOne() {
        ActivityController<GameActivity> controller = start(3);
        click(controller.get(), R.id.button_refresh);
        shuffle(controller.get());
        float[] shuffled = positions(game(controller.get()));
        // Leaving mid-game through pause, stop and destroy must save the shuffled board for the
        // next start of the same type.
        controller.pause().stop().destroy();

        controller = start(3);
        assertArrayEquals(shuffled, positions(game(controller.get())), 0);
        assertTrue(game(controller.get()).isShuffled());
        click(controller.get(), R.id.button_back);
        // Negative on the back dialog keeps the screen open.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(controller.get().isFinishing());
        click(controller.get(), R.id.button_back);
        // Neutral leaves, and the next start still restores the shuffled board.
        dialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();

        controller = start(3);
        assertArrayEquals(shuffled, positions(game(controller.get())), 0);
        click(controller.get(), R.id.button_back);
        // Positive also leaves, but the following start finds the board solved and not shuffled,
        // so this choice drops the saved board.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();

        controller = start(3);
        assertFalse(game(controller.get()).isShuffled());
        assertTrue(game(controller.get()).resolveAssignments());
        // Back on a solved board finishes without a new dialog: the latest dialog is still the
        // start dialog.
        AlertDialog startDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(controller.get(), R.id.button_back);
        assertSame(startDialog, ShadowDialog.getLatestDialog());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void startDialogOnceAndSoundRotateAndHelpButtons() {
        ActivityController<GameActivity> controller = start(1);
        AlertDialog startDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(startDialog.isShowing());
        // The checkbox is ticked before start is pressed; after the relaunch below no new start
        // dialog appears.
        startDialog.findViewById(R.id.dialog_shuffle_checkbox).performClick();
        startDialog.findViewById(R.id.dialog_start_button).performClick();
        assertFalse(startDialog.isShowing());

        click(controller.get(), R.id.button_sound);
        click(controller.get(), R.id.button_rotate);
        // Muting and locking rotation switch both icons to their off drawables and lock the
        // orientation. The relaunch below must show the same choices.
        assertChoices(controller.get(), true, R.drawable.button_sound_off, R.drawable.button_rotate_off,
                ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        controller.pause().stop().destroy();

        controller = start(1);
        assertSame(startDialog, ShadowDialog.getLatestDialog());
        assertChoices(controller.get(), true, R.drawable.button_sound_off, R.drawable.button_rotate_off,
                ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        click(controller.get(), R.id.button_sound);
        click(controller.get(), R.id.button_rotate);
        // Clicking both again reverses them, and the orientation follows the sensor, which the
        // next relaunch must also keep.
        assertChoices(controller.get(), false, R.drawable.button_sound_on, R.drawable.button_rotate_on,
                ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        controller.pause().stop().destroy();

        controller = start(1);
        assertChoices(controller.get(), false, R.drawable.button_sound_on, R.drawable.button_rotate_on,
                ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        click(controller.get(), R.id.button_help);
        // Help only records a started intent, so the test builds HelpActivity from that intent
        // itself.
        Intent help = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        helpActivity.findViewById(R.id.ok_help).performClick();
        assertTrue(helpActivity.isFinishing());
    }

    @Test
    public void aTypeOutsideOneToSevenClosesTheScreen() {
        // Types 0 and 8, just outside 1 to 7, make the screen finish during setup.
        assertTrue(start(0).get().isFinishing());
        assertTrue(start(8).get().isFinishing());
    }

    /**
     * Creates, starts and resumes the screen with the type extra, then drains the main looper so
     * posted work such as the start dialog has run.
     */
    private static ActivityController<GameActivity> start(int type) {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class,
                new Intent().putExtra("com.torvetro.hungarianrings.game_type_intent_key", type)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static GameView view(Activity activity) {
        return activity.findViewById(R.id.board);
    }

    private static WheelBase game(Activity activity) {
        return view(activity).getGame();
    }

    /**
     * Draining after the click lets any work the click handler posted run before the caller
     * asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses a button on whichever dialog was shown last, then drains the looper.
     */
    private static void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reaches SoundManager's private SoundPool by reflection to get its shadow, which records
     * playbacks by resource id. It needs the holder to hold a live sound manager.
     */
    private static ShadowSoundPool sounds() throws Exception {
        Field pool = SoundManager.class.getDeclaredField("pool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(SoundHolder.Companion.getSoundManager()));
    }

    /** Touches the board at a point in board units, turned into pixels by the view's scale. */
    private static void touch(GameView view, int action, PointF at) throws Exception {
        // The scale is private and is set on the first draw, so touches made before any draw would
        // use its initial value.
        Field field = GameView.class.getDeclaredField("scale");
        field.setAccessible(true);
        float scale = field.getFloat(view);
        // Board units become pixels with the origin at the view centre, x to the right and y up,
        // so y is subtracted. For example, scale 100 on a 1000x1000 view puts board point (1, 1)
        // at pixel (600, 400).
        MotionEvent event = MotionEvent.obtain(0, 0, action,
                view.getWidth() / 2f + scale * at.x, view.getHeight() / 2f - scale * at.y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A finished shuffle has no frame pending, the shuffled flag set, an unsolved board and the
     * refresh button enabled again.
     */
    private static void assertShuffled(Activity activity) {
        assertNull(view(activity).getPostOnDraw());
        assertTrue(game(activity).isShuffled());
        assertFalse(game(activity).resolveAssignments());
        assertTrue(activity.findViewById(R.id.button_refresh).isEnabled());
    }

    private static void assertChoices(Activity activity, boolean muted, int soundIcon, int rotateIcon, int orientation) {
        assertEquals(muted, SoundHolder.Companion.getSoundManager().isMuted());
        assertEquals(soundIcon, icon(activity, R.id.button_sound));
        assertEquals(rotateIcon, icon(activity, R.id.button_rotate));
        assertEquals(orientation, activity.getRequestedOrientation());
    }

    private static int icon(Activity activity, int id) {
        // Reads which drawable resource the button's image was created from, through its shadow.
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Runs the shuffle animation to its end through the board's post-draw hook, 250 ms a frame,
     * and returns the board after each finished turn, the start first.
     */
    private static List<float[]> shuffle(Activity activity) {
        GameView view = view(activity);
        List<float[]> boards = new ArrayList<>();
        boards.add(positions(view.getGame()));
        // Loops while the view still holds a post-draw hook. The 1000-frame cap fails the test
        // instead of hanging if the hook is never cleared.
        for (int frame = 0; view.getPostOnDraw() != null; frame++) {
            assertTrue(frame < 1000);
            // Each frame sets Robolectric's clock 250 ms past its uptime, which the animation's
            // instrumented System.currentTimeMillis reads.
            SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 250);
            view.getPostOnDraw().invoke();
            float[] board = positions(view.getGame());
            // A board is kept only when every piece sits on a ring slot and the board differs from
            // the last one kept. Mid-turn and repeated frames are skipped, leaving one board per
            // finished turn.
            if (settled(view.getGame(), board) && !Arrays.equals(board, boards.get(boards.size() - 1)))
                boards.add(board);
        }
        // The interstitial is asked for half a second after the shuffle ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return boards;
    }

    /**
     * True when each coordinate pair in board exactly equals some slot of some ring. The labelled
     * continue jumps to the next pair on the first match.
     */
    private static boolean settled(WheelBase game, float[] board) {
        next:
        for (int i = 0; i < board.length; i += 2) {
            for (WheelBase.Ring ring : game.getRings())
                for (WheelBase.Placement place : ring.getPositions())
                    if (place.getPosition().x == board[i] && place.getPosition().y == board[i + 1]) continue next;
            return false;
        }
        return true;
    }

    /**
     * Finishes the running shuffle, turns its rings back one turn at a time, then lifts a finger
     * off the board; returns the dialog shown last.
     */
    private static AlertDialog solve(Activity activity) throws Exception {
        WheelBase game = game(activity);
        List<float[]> boards = shuffle(activity);
        // Walks from the last board back to the first. For each pair, the first ring that explains
        // every moved piece with one step count is turned back by that count. The board must then
        // equal the earlier one exactly.
        for (int t = boards.size() - 1; t > 0; t--) {
            for (int ring = 0; ring < game.getRings().size(); ring++) {
                int steps = steps(game.getRings().get(ring).getPositions(), boards.get(t - 1), boards.get(t));
                // Only a positive count is used. -1 means this ring cannot account for the change,
                // so the next ring is tried.
                if (steps > 0) {
                    turn(game, ring, -steps);
                    break;
                }
            }
            assertArrayEquals(boards.get(t - 1), positions(game), 0);
        }
        // A down and up at the centre grabs no ring, but the lift gives the screen the chance to
        // notice the solved board.
        touch(view(activity), MotionEvent.ACTION_DOWN, new PointF(0, 0));
        touch(view(activity), MotionEvent.ACTION_UP, new PointF(0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The steps this ring turned to take every moved piece from one board to the other, or -1. */
    private static int steps(List<WheelBase.Placement> ring, float[] from, float[] to) {
        // Starting at -1 makes a pair of boards with no moved piece return -1.
        int steps = -1;
        for (int i = 0; i < from.length; i += 2) {
            if (from[i] == to[i] && from[i + 1] == to[i + 1]) continue;
            int a = index(ring, from, i), b = index(ring, to, i);
            // Adding ring.size() before the modulo keeps the count non-negative. On a 20-slot
            // ring, a piece going from slot 18 to slot 1 gives (1 - 18 + 20) % 20 = 3 steps.
            int turned = (b - a + ring.size()) % ring.size();
            // Fails when either position is off this ring, or when a piece disagrees with the
            // count set by an earlier piece.
            if (a < 0 || b < 0 || (steps >= 0 && steps != turned)) return -1;
            steps = turned;
        }
        return steps;
    }

    /**
     * The slot of the ring whose position exactly matches the pair at i, or -1.
     */
    private static int index(List<WheelBase.Placement> ring, float[] board, int i) {
        for (int p = 0; p < ring.size(); p++)
            if (ring.get(p).getPosition().x == board[i] && ring.get(p).getPosition().y == board[i + 1]) return p;
        return -1;
    }
}

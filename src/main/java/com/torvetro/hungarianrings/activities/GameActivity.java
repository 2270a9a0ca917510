/*
 * Hosts one puzzle board: onCreate picks a board from the intent's game type, hands it to the
 * GameView with sprites and a solved callback, and wires the toolbar buttons. onPause saves the
 * board to a per-type file, or deletes that file when the player chose to exit without saving, and
 * onResume reloads it before applying the sound and rotation settings and maybe showing the start
 * dialog. A shuffle runs as a per-frame callback on the GameView that turns random rings and
 * finally sets the shuffled flag, which the back button, the refresh button and the solved handler
 * all check. Shared preferences hold the rotation, sound, start-dialog and interstitial-counter
 * settings.
 */
package com.torvetro.hungarianrings.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;

import com.torvetro.hungarianrings.R;
import com.torvetro.hungarianrings.views.GameView;

import app.ads.base.InterstitialBaseActivity;
import app.game.assets.LevelStorage;
import app.game.assets.SoundHolder;
import app.game.assets.SpriteSheet;
import app.board.BoardLayout;
import app.board.HexBoard;
import app.board.HexBoardLayout;
import app.board.HexBoardLayout2;
import app.board.RingBoardLayout;
import app.board.StarBoard;
import app.board.TilingLayout;
import app.board.WheelBase;
import app.sound.SoundManager;
import app.sound.SoundManager.Sound;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.random.Random;

import java.io.File;
import java.util.HashMap;

public final class GameActivity extends BaseActivity {
  /**
   * Board number, valid from 1 to 7; it also names the save file and is the level passed to
   * markSolved, and the next-level button increments it.
   */
  private int gameType;
  private WheelBase game;
  /**
   * Set only by the exit dialog; onPause reads it to delete the save file instead of writing it.
   * Defaults to false, so ordinary pauses save.
   */
  private boolean exitWithoutSaving;

  /**
   * Given to the GameView for drawing and recycled in onDestroy.
   */
  private SpriteSheet bitmaps;

  /**
   * Created lazily by getCachedView; maps view ids to the views it has already found.
   */
  private HashMap<Integer, View> viewCache;

  /** Controls whether
   *  {@link #showStartDialogIfNeeded()} shows the
   *  {@link R.layout#dialog_start} start dialog
   *  or not.
   */
  private boolean showStartDialog = true;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.setContentView(R.layout.activity_game);
    this.bitmaps = new SpriteSheet(this.getResources());

    // Without the extra the activity opens board type 1.
    this.gameType = this.getIntent().getIntExtra(
      GAME_TYPE_INTENTKEY,
      1
    );
    // If an invalid game type was passed, finish GameActivity.
    if (this.gameType <= 0 ||
        this.gameType > 7) {
      this.finish();
    }

    // An out-of-range type reaches the default branch of createGame and gets the type 1 board, so
    // the rest of setup still runs even after finish() above.
    this.game = this.createGame(this.gameType);
    // The board plays the move sound through this action whenever a ring steps to another sector.
    this.game.setCallback(ShuffleReleaseAction.instance);

    ((GameView) this.getCachedView(R.id.board)).setGame(this.game);
    ((GameView) this.getCachedView(R.id.board)).setBitmaps(this.bitmaps);
    ((GameView) this.getCachedView(R.id.board)).setOnGameSolved(
        () -> {
          this.handleGameSolved();
          // The solved callback is a Kotlin function type, so the lambda must return Unit.
          return Unit.INSTANCE;
        }
      );

    this.setupButtonListeners();

    // Keep the screen on while playing.
    this.getWindow().addFlags(
      WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
    );

    // Loading starts early only when ads are allowed, so showInterstitialAd can later find one
    // loaded.
    if (this.canShowAds())
      InterstitialBaseActivity.loadInterstitial$default(this,R.string.admob_interstitial_id,null,null,6,null);
  }
  @Override protected void onDestroy() {
    super.onDestroy();

    // The GameView is released after the sprite sheet it draws from is recycled.
    this.bitmaps.recycle();
    ((GameView) this.getCachedView(R.id.board)).release();
  }

  @Override protected void onPause() {
    // getDir with mode 0 gives a private folder; the file name ends with the type, so type 3 saves
    // to the "saved_level_3" file and each board keeps its own save.
    final File file = new File(
      this.getDir(GameActivity.SAVED_LEVELS_FOLDER_NAME, 0),
      GameActivity.LEVEL_FILE_NAME + this.gameType
    );
    // Deleting the save means the next onResume for this type finds no file and keeps the fresh
    // board.
    if (this.exitWithoutSaving) {
      //noinspection ResultOfMethodCallIgnored
      if (file.exists()) file.delete();
    } else {
      this.game.save(file);
    }

    super.onPause();
  }

  @SuppressLint("InflateParams")
  @Override protected void onResume() {
    // Same path as onPause, so a pause and resume pair restores the board; loading happens before
    // super.onResume and before any dialog shows.
    final File file = new File(
      this.getDir(GameActivity.SAVED_LEVELS_FOLDER_NAME, 0),
      GameActivity.LEVEL_FILE_NAME + this.gameType
    );
    if (file.exists()) this.game.load(file);

    super.onResume();

    this.updateSoundButton();
    // Settings are reapplied on every resume because they may have changed in another activity.
    this.updateRotation();

    this.showStartDialogIfNeeded();
  }

  /**
   * Maps types 1 to 7 to board classes; any other value falls through the default label into case
   * 1.
   */
  private WheelBase createGame(final int game_type) {
    switch (game_type) {
      default:
      case 1:
        return new BoardLayout();

      case 2:
        return new RingBoardLayout();

      case 3:
        return new HexBoard();

      case 4:
        return new HexBoardLayout2();

      case 5:
        return new StarBoard();

      case 6:
        return new HexBoardLayout();

      case 7:
        return new TilingLayout();
    }
  }

  /**
   * A shuffled board gets a three-way choice: exit and delete the save, cancel, or save and exit.
   * Both exit choices go through onBackPressed_, which skips this override so the dialog does not
   * reopen.
   */
  @Override public void onBackPressed() {
    // A board that is not shuffled has nothing worth saving, so back exits at once.
    if (this.game.isShuffled()) {
      final AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.dialog_exit_game_title);

      builder.setPositiveButton(R.string.dialog_exit_game_yes,
        (dialog, which) -> {
          dialog.dismiss();
          // The flag is set before leaving because onPause, which reads it, runs while the
          // activity finishes.
          this.exitWithoutSaving = true;
          this.onBackPressed_();
        }
      );

      builder.setNegativeButton(R.string.dialog_exit_game_no,
        ExitCancelListener.instance
      );

      builder.setNeutralButton(R.string.dialog_save_and_exit_game,
        (DialogInterface.OnClickListener)((dialog, which) -> {
          dialog.dismiss();
          // Reset explicitly so that onPause writes the save file.
          this.exitWithoutSaving = false;
          this.onBackPressed_();
        })
      );

      // Not cancelable, so the player must pick one of the three buttons.
      builder.setCancelable(false);
      builder.show();
    } else {
      super.onBackPressed();
    }
  }

  @SuppressLint("InflateParams")
  private void handleGameSolved() {
    // Ignores solved reports for a board that is not shuffled, for example one never shuffled.
    if (!this.game.isShuffled()) return;

    // Clearing the shuffled flag ends the play of this shuffle.
    this.game.setShuffled(false);
    // Recorded before the finishing check, so the solve is stored even when no dialog can be
    // shown.
    LevelStorage.Companion.markSolved(this, this.gameType);

    // An activity that is finishing gets no dialog and no solved sound.
    if (this.isFinishing()) return;

    final View view = this.getLayoutInflater().inflate(
      R.layout.dialog_level_solved,
      null
    );

    final AlertDialog.Builder builder = new AlertDialog.Builder(
      /* context=*/ this,
      /* themeResId=*/ R.style.DialogStyle
    );
    builder.setView(view);
    builder.setCancelable(false);

    final AlertDialog dialog = builder.create();

    {
      final ImageButton button =
          view.findViewById(R.id.button_shuffle);

      button.setOnClickListener(
        (View v) -> {
          final Sound sound = SoundHolder.Companion.getClickSound();
          if (sound != null) sound.play();

          dialog.dismiss();

          // Reshuffles the same board; startShuffleAnimation does nothing while a ring is
          // selected.
          this.startShuffleAnimation();
        }
      );
    }

    {
      final ImageButton button =
          view.findViewById(R.id.button_next_level);

      button.setOnClickListener(
        (View v) -> {
          final Sound sound = SoundHolder.Companion.getClickSound();
          if (sound != null) sound.play();

          // Past type 7 the activity finishes, yet createGame below still runs and its default
          // branch returns the type 1 board.
          this.gameType++;
          if (this.gameType <= 0 || this.gameType > 7)
            this.finish();

          this.game = this.createGame(
            this.gameType
          );
          // Plays the move sound just like the action set in onCreate.
          this.game.setCallback(SoundReleaseAction.instance);

          ((GameView) this.getCachedView(R.id.board))
              .setGame(this.game);
          // The new board is built fresh and not shuffled; a save file for the new type is only
          // read on the next onResume.
          this.getCachedView(R.id.board)
              .invalidate();

          dialog.dismiss();
        }
      );
    }

    {
      final ImageButton button =
        view.findViewById(R.id.button_done);

      button.setOnClickListener(new DialogDismissListener(dialog));
    }

    // The solved sound plays once the dialog is on screen.
    dialog.show();

    {
      final Sound sound = SoundHolder.Companion.getSolvedSound();
      if (sound != null) sound.play();
    }
  }

  private void setupButtonListeners() {
    ((ImageButton) this.getCachedView(R.id.button_back)).setOnClickListener(
      (v) -> {
        final Sound sound = SoundHolder.Companion.getClickSound();
        if (sound != null) sound.play();

        // Goes through the override, so a shuffled board still gets the exit dialog.
        this.onBackPressed();
      }
    );

    ((ImageButton) this.getCachedView(R.id.button_refresh)).setOnClickListener(
      (v) -> {
        final Sound sound = SoundHolder.Companion.getClickSound();
        if (sound != null) sound.play();

        // Reshuffling a shuffled board discards progress, so it is confirmed first; an unshuffled
        // board shuffles at once.
        if (this.game.isShuffled()) {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setTitle(R.string.dialog_shuffle_title);

          builder.setPositiveButton(R.string.dialog_shuffle__yes,
            (dialog, which) -> {
              dialog.dismiss();

              // The refresh button stays disabled until the last step of the shuffle animation
              // enables it again.
              this.getCachedView(R.id.button_refresh).setEnabled(false);
              ((ImageButton) this.getCachedView(R.id.button_refresh)).setImageResource(R.drawable.button_refresh_disabled);

              this.startShuffleAnimation();
            }
          );

          builder.setNegativeButton(R.string.dialog_shuffle__no,
            ShuffleCancelListener.instance
          );

          builder.setCancelable(false);
          builder.show();
        } else {
          this.startShuffleAnimation();
        }
      }
    );

    ((ImageButton) this.getCachedView(R.id.button_rotate)).setOnClickListener(
      (v) -> {
        final Sound sound = SoundHolder.Companion.getClickSound();
        if (sound != null) sound.play();

        SharedPreferences prefs = this.getSharedPreferences(
          getPreferencesFileName(),
          MODE_PRIVATE
        );
        // The default value is set to true,
        // so that rotation is allowed by default.
        final boolean can_rotate = prefs.getBoolean(
          SHARED_PREFS_ROTATION_KEY, true
        );
        // Stores the opposite of the current setting; updateRotation then applies it and swaps the
        // icon.
        prefs.edit()
          .putBoolean(SHARED_PREFS_ROTATION_KEY, !can_rotate)
          .apply();

        this.updateRotation();
      }
    );

    ((ImageButton) this.getCachedView(R.id.button_sound)).setOnClickListener(
      (v) -> {
        final Sound sound = SoundHolder.Companion.getClickSound();
        if (sound != null) sound.play();

        {
          // Flips the muted state; with no manager nothing is toggled.
          final SoundManager manager = SoundHolder.Companion.getSoundManager();
          if (manager != null) {
            final SoundManager current = SoundHolder.Companion.getSoundManager();
            manager.setMuted(
              current == null || !(current.isMuted())
            );
          }
        }
        {
          final Sound sound_ = SoundHolder.Companion.getClickSound();
          if (sound_ != null) sound_.play();
        }

        this.updateSoundButton();

        {
          final SharedPreferences.Editor editor = this.getSharedPreferences(
              this.getPreferencesFileName(), MODE_PRIVATE
            ).edit();
          // Saves the new muted state under the sound key; with no manager it is stored as muted.
          final String key = this.getSoundPreferenceKey();
          final SoundManager manager = SoundHolder.Companion.getSoundManager();
          editor
            .putBoolean(key,
              (manager != null) ? manager.isMuted() : true
            )
            .apply();
        }
      }
    );

    ((ImageButton) this.getCachedView(R.id.button_help)).setOnClickListener(
      (v) -> {
        final Sound sound = SoundHolder.Companion.getClickSound();
        if (sound != null) sound.play();

        Intent intent = new Intent(this, HelpActivity.class);
        this.startActivity(intent);
      }
    );
  }

  @SuppressLint("InflateParams")
  private void showStartDialogIfNeeded() {
    // Cleared once the dialog shows, so it appears at most once per activity instance even across
    // several resumes.
    if (!this.showStartDialog) return;

    // Defaults to true, so the dialog shows until the player opts out.
    final boolean show_shuffle_dialog =
      this.getSharedPreferences(
          this.getPreferencesFileName(),
          MODE_PRIVATE
        ).getBoolean(
          SHARED_PREFS_SHOW_START_DIALOG_KEY,
          true
        );

    if (
      show_shuffle_dialog &&
      !this.isFinishing()
    ) {
      this.showStartDialog = false;

      final View view = this.getLayoutInflater().inflate(
        R.layout.dialog_start,
        null
      );

      final AlertDialog.Builder builder = new AlertDialog.Builder(
        /* context=*/ this,
        /* themeResId=*/ R.style.DialogStyle
      );
      builder.setView(view);
      builder.setCancelable(false);

      final AlertDialog dialog = builder.create();

      {
        final Button button =
            view.findViewById(R.id.dialog_start_button);

        button.setOnClickListener(
          (v) -> {
            final Sound sound = SoundHolder.Companion.getClickSound();
            if (sound != null) sound.play();

            {
              final CheckBox checkbox = view.findViewById(R.id.dialog_shuffle_checkbox);
              // A checked box stores false, so later activity instances skip the dialog.
              if (checkbox.isChecked() != false)
                this.getSharedPreferences(
                    this.getPreferencesFileName(),
                    MODE_PRIVATE
                  ).edit()
                  .putBoolean(SHARED_PREFS_SHOW_START_DIALOG_KEY, false)
                  .apply();
            }

            dialog.dismiss();
          }
        );
      }

      dialog.show();
    }
  }

  /**
   * Calls the framework back handling directly, bypassing the confirmation in onBackPressed.
   */
  private void onBackPressed_() {
    super.onBackPressed();
  }

  /**
   * Runs after each finished shuffle. With the default 1, the first call stores 2; the next call,
   * if ads are allowed and one is loaded, resets the counter to 0 and stores 1. When the checks
   * fail the counter keeps growing, so the next call that finds an ad loaded resets it.
   */
  private void showInterstitialAd() {
    final SharedPreferences prefs = this.getSharedPreferences(
      getPreferencesFileName(), MODE_PRIVATE
    );
    final String key =
        GameActivity.SHARED_PREFS_INTERSTITIAL_LIMIT_KEY;
    // Counts finished shuffles; an ad is shown once the
    // counter reaches 2, after which it restarts.
    int value = prefs.getInt(key, 1);

    if (
      this.canShowAds() &&
      this.isInterstitialLoaded() &&
      value >= 2
    ) {
      super.setInterstitialCallbacks(null, null, null, null);
      value = 0;
    }

    prefs.edit()
      .putInt(key, value + 1)
      .apply();
  }

  /**
   * Animates a series of random ring turns that
   * shuffle the board, then re-enables the
   * refresh button and may show an interstitial.
   */
  private void startShuffleAnimation() {
    // A held ring or a running shuffle keeps a ring selected, so no second shuffle starts then.
    if (this.game.isSelected()) return;

    // The step angle is taken from ring 0 and used for every ring; with 6 positions it is π/3.
    // Each turn takes 1 to n−1 steps, here π/3 to 5π/3, so a turn never returns a ring to its
    // start. Ring 0 must have at least two positions.
    final WheelBase.Ring ring = this.game.getRings().get(0);
    final double angle_incr = (
        (2d * Math.PI) /
        ring.getPositions().size()
      );
    // Needs at least one ring for nextInt.
    final int num_rings = this.game.getRings().size();


    // Local and anonymous classes can only capture effectively final locals, so the animation's
    // changing state is held in these small holder objects.
    final class IntRef {
      public int value;
    }

    final class DoubleRef {
      public double value;
    }

    final class LongRef {
      public long value;
    }


    // Speed.
    final DoubleRef speed = new DoubleRef();
    // Radians per second: π is half a turn each second, and it grows after every turn.
    speed.value = Math.PI;

    final IntRef target = new IntRef();
    target.value = Random.Default.nextInt(num_rings);

    final DoubleRef target_angle = new DoubleRef();
    target_angle.value = angle_incr * (
      1 +
      Random.Default.nextInt(ring.getPositions().size() - 1)
    );

    final IntRef new_target = new IntRef();

    this.game.select(target.value);
    final IntRef current = new IntRef();
    current.value = target.value;

    final LongRef prev_time = new LongRef();
    prev_time.value = System.currentTimeMillis();

    final DoubleRef target_time = new DoubleRef();
    target_time.value = 0d;

    final IntRef moves = new IntRef();
    // 25 further turns per ring after the first one, e.g. 3 rings give 75 more, 76 in all.
    moves.value = (
      (num_rings * 25)
    );

    // Runs after each draw of the GameView; its closing invalidate asks for the next frame, so it
    // keeps running until it removes itself.
    final Function0<Unit> runnable =

        new Function0<Unit>() {

      @Override public Unit invoke() {
        long now = System.currentTimeMillis();
        long diff = (now - prev_time.value);
        prev_time.value = now;
        // Despite its name this holds the angle turned so far: speed times elapsed milliseconds
        // over 1000, e.g. π × 16 ms ≈ 0.050 rad per frame.
        target_time.value += (
          speed.value *
          diff
        ) / 1000d;

        // Clamped so the ring stops exactly on the chosen angle instead of overshooting.
        if (target_time.value > target_angle.value)
          target_time.value = target_angle.value;

        // Apply the current angle of the turning ring.
        GameActivity.this.game.advance(
            target_time.value
          );

        // If the current turn is complete.
        if (target_time.value >= target_angle.value) {

          // If more turns remain.
          if (moves.value > 0) {
            moves.value--;

            // With a single ring, (0 + 1) % 1 is 0, so the same ring turns again.
            new_target.value = Random.Default.nextInt(num_rings);
            // Avoid turning the same ring twice in a row.
            if (new_target.value == current.value)
              new_target.value = (
                ((new_target.value) + 1)
                %
                ((num_rings))
              );

            current.value = new_target.value;
            target.value = new_target.value;
            target_angle.value = (
              angle_incr *
              (
                1 +
                Random.Default.nextInt(ring.getPositions().size() - 1)
              )
            );
            // The finished turn is snapped before the next ring is selected; resetting the time
            // and angle starts the new turn from zero.
            GameActivity.this.game.snap();
            GameActivity.this.game.select(
                target.value
              );
            prev_time.value = System.currentTimeMillis();
            target_time.value = 0d;

            // After k turns the speed is π × 1.25^k, e.g. about 9.3π after 10, so later turns go
            // quickly.
            speed.value = (speed.value * 1.25d);
          }

          // Otherwise.
          else {
            ((GameView) GameActivity.this.getCachedView(R.id.board)).setPostOnDraw(null);

            // The per-draw callback is cleared before the board is snapped and marked shuffled, so
            // no further steps run; the shuffled flag turns on the exit and refresh confirmations
            // and solve handling.
            GameActivity.this.game.snap();
            GameActivity.this.game.setShuffled(true);

            GameActivity.this.getCachedView(R.id.button_refresh).setEnabled(true);
            ((ImageButton) GameActivity.this.getCachedView(R.id.button_refresh)).setImageResource(R.drawable.button_refresh);

            // Show an interstitial after a 0.5-second delay.
            GameActivity.this.getCachedView(R.id.board).postDelayed(
                GameActivity.this::showInterstitialAd,
                /* delayMillis=*/ 500
              );
          }

        }

        GameActivity.this.getCachedView(R.id.board).invalidate();
        return Unit.INSTANCE;
      }

    };

    ((GameView) this.getCachedView(R.id.board)).setPostOnDraw(
        runnable
      );

    // The first invalidate starts the draw loop that drives the callback.
    this.getCachedView(R.id.board).invalidate();
  }

  private void updateSoundButton() {
    // The button may be missing, in which case nothing is updated.
    if (this.getCachedView(R.id.button_sound) != null) {
      // The sound-off icon shows only when a manager exists and is muted.
      final SoundManager manager = SoundHolder.Companion.getSoundManager();
      ((ImageButton) this.getCachedView(R.id.button_sound)).setImageResource(
        (manager != null && manager.isMuted()) ? R.drawable.button_sound_off : R.drawable.button_sound_on
      );
    }
  }

  private void updateRotation() {
    SharedPreferences prefs = this.getSharedPreferences(
      getPreferencesFileName(),
      MODE_PRIVATE
    );

    // The default value is set to true,
    // so that rotation is allowed by default.
    final boolean can_rotate = prefs.getBoolean(
        SHARED_PREFS_ROTATION_KEY, true
      );

    // Allowed rotation follows the sensor. Otherwise the current orientation is kept: LOCKED on
    // API 18 and later, and on older versions landscape or portrait from the current
    // configuration.
    this.setRequestedOrientation(
      can_rotate ?
        ActivityInfo.SCREEN_ORIENTATION_SENSOR :
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) ?
          ActivityInfo.SCREEN_ORIENTATION_LOCKED :
          (this.getResources().getConfiguration().orientation ==
           Configuration.ORIENTATION_LANDSCAPE) ?
           ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
           ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    );

    ((ImageButton) this.getCachedView(R.id.button_rotate)).setImageResource(
      can_rotate ?
        R.drawable.button_rotate_on :
        R.drawable.button_rotate_off
    );
  }

  /**
   * Each id is looked up once with findViewById; a null result is stored too, but reads back as
   * null, so that id is searched again on the next call.
   */
  public View getCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap<>();
    }
    View view = this.viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }
    return view;
  }

  private static final String GAME_TYPE_INTENTKEY = "com.torvetro.hungarianrings.game_type_intent_key";

  private static final String SHARED_PREFS_ROTATION_KEY = "com.torvetro.hungarianrings.shared_preferences_rotation_key";
  private static final String SHARED_PREFS_SHOW_START_DIALOG_KEY = "com.torvetro.hungarianrings.shared_preferences.show_dialog_shuffle_key";

  private static final String SAVED_LEVELS_FOLDER_NAME = "saved_levels";
  private static final String LEVEL_FILE_NAME = "com.torvetro.hungarian_rings.saved_level_";

  /**
   * Key of the finished-shuffle counter read by showInterstitialAd.
   */
  private static final String SHARED_PREFS_INTERSTITIAL_LIMIT_KEY =
    "com.torvetro.hungarianrings.shared_preferences.interstitial_limit_key";
}

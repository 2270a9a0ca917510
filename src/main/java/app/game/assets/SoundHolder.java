package app.game.assets;

import android.content.Context;

import com.torvetro.hungarianrings.R;

import app.sound.SoundManager;

/**
 * The one sound setup shared by every activity: the started activities count themselves in
 * startedActivities, the first one calls init and the last one to stop calls release.
 */
public final class SoundHolder {
    public static final SoundHolder instance = new SoundHolder();
    public static final Companion Companion = new Companion();

    // The number of started activities using the sounds.
    private int startedActivities;

    private SoundManager manager;
    private SoundManager.Sound clickSound;
    private SoundManager.Sound moveSound;
    private SoundManager.Sound solvedSound;
    private SoundManager.Sound errorSound;

    private SoundHolder() {
    }

    public final int getStartedActivities() {
        return startedActivities;
    }

    /**
     * Nothing here acts on the count; callers decide from it when to call init and release.
     */
    public final void setStartedActivities(int startedActivities) {
        this.startedActivities = startedActivities;
    }

    public final SoundManager getManager() {
        return manager;
    }

    /**
     * Makes the sound manager and loads the four game sounds; a manager made before is released
     * first.
     */
    public final void init(Context context, int maxStreams) {
        // Releasing first means a second init does not leave the earlier manager unreleased.
        release();
        SoundManager soundManager = new SoundManager(context, maxStreams);
        manager = soundManager;
        clickSound = soundManager.loadSound(context, R.raw.click);
        moveSound = soundManager.loadSound(context, R.raw.move);
        solvedSound = soundManager.loadSound(context, R.raw.solved);
        errorSound = soundManager.loadSound(context, R.raw.error);
    }

    /**
     * Pauses the sounds playing while the activity is in the background; the mute setting is left
     * alone.
     */
    public final void pause() {
        // Before init or after release there is no manager, so this does nothing.
        if (manager != null) manager.pause();
    }

    /** Resumes the sounds paused by pause. */
    public final void resume() {
        if (manager != null) manager.resume();
    }

    /** Frees the sound pool; the sounds and the manager are null until the next init. */
    public final void release() {
        SoundManager soundManager = manager;
        // The fields are cleared before the old manager is released, so the getters never return a
        // sound of a released manager.
        manager = null;
        clickSound = null;
        moveSound = null;
        solvedSound = null;
        errorSound = null;
        if (soundManager != null) soundManager.release();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * These getters return null before init and after release, so callers must check.
         */
        public final SoundManager.Sound getClickSound() {
            return instance.clickSound;
        }

        public final SoundManager.Sound getMoveSound() {
            return instance.moveSound;
        }

        public final SoundManager.Sound getSolvedSound() {
            return instance.solvedSound;
        }

        public final SoundManager.Sound getErrorSound() {
            return instance.errorSound;
        }

        public final SoundManager getSoundManager() {
            return instance.manager;
        }
    }
}

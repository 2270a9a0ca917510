package app.game.assets;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers how far the player got: the highest game type solved. Types are solved in order, so
 * every type up to that one counts as solved, and the next one is open.
 */
public final class LevelStorage {
    public static final Companion Companion = new Companion();

    /**
     * Renaming the file or the key loses every player's stored progress.
     */
    private static final String PREFERENCES_FILE = "com.torvetro.hungarianrings.levels";
    private static final String SOLVED_KEY = "com.torvetro.hungarianrings.levels.solved";

    private LevelStorage() {
    }

    public static final class Companion {
        private Companion() {
        }

        private SharedPreferences preferences(Context context) {
            return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        }

        /**
         * Records that the game types up to gameType are solved; a lower value than the one
         * stored changes nothing.
         */
        public final void markSolved(Context context, int gameType) {
            // Only raising the stored value keeps progress monotonic, so solving an earlier type
            // again never locks later ones.
            if (gameType > getSolvedLevel(context)) {
                // apply updates the in-memory value at once and writes to disk in the background,
                // so getSolvedLevel sees the new value immediately.
                preferences(context).edit().putInt(SOLVED_KEY, gameType).apply();
            }
        }

        /**
         * The highest solved game type, 0 while none is solved.
         */
        public final int getSolvedLevel(Context context) {
            return preferences(context).getInt(SOLVED_KEY, 0);
        }
    }
}

/*
 * Shows a rate-this-app dialog after a set number of skipped calls and acts on the button the user
 * picks. askForRating keeps a call counter and a can-prompt flag in the activity's private
 * preferences, then builds a non-cancelable AlertDialog through createDialog and configureDialog,
 * with one listener per button. Accepting opens the store via openStoreAndStopAsking. Declining
 * clears the flag, so later calls return false at once. The neutral button changes nothing.
 */
package app.rating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RatingPrompt {
    /**
     * Counts the calls skipped since the last showing; it is reset to 0 each time the threshold is
     * reached.
     */
    private static final String ASK_COUNT_KEY = "com.torvetro.utiles.pedirPuntuacion.vecesPreguntado";
    /**
     * Read with a default of true; once false, askForRating returns false without touching the
     * counter.
     */
    private static final String CAN_PROMPT_KEY = "com.torvetro.utiles.pedirPuntuacion.sePuedePregunar";
    public static final RatingPrompt INSTANCE = new RatingPrompt();

    public enum ButtonChoice {
        POSITIVE,
        NEGATIVE,
        NEUTRAL
    }

    // Default-argument bridge: bit 0x20 of the mask means the callback was omitted.
    public static /* synthetic */ boolean askForRating$default(RatingPrompt ratingPrompt, Activity activity, int skipCount, int marketRes, int webRes, ButtonTexts buttonTexts, Function1 onChoice, int defaultsMask, Object marker) {
        // Only the callback has a default; the other mask bits and the marker are not read.
        if ((defaultsMask & 32) != 0) {
            onChoice = null;
        }
        return ratingPrompt.askForRating(activity, skipCount, marketRes, webRes, buttonTexts, onChoice);
    }

    private final AlertDialog.Builder createDialog(Activity activity, SharedPreferences sharedPreferences, String market, String web,
            ButtonTexts buttonTexts, Function1<? super ButtonChoice, Unit> onChoice) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Back presses and outside taps cannot dismiss the dialog, so the user must pick one of
        // the three buttons.
        builder.setCancelable(false);
        configureDialog(builder, new PositiveClickListener(activity, sharedPreferences, market, web, onChoice), new NegativeClickListener(sharedPreferences, onChoice), new NeutralClickListener(onChoice), buttonTexts);
        return builder;
    }

    private final void configureDialog(AlertDialog.Builder builder, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener neutralListener, ButtonTexts buttonTexts) {
        // The ButtonTexts values are string resource IDs, so the int overloads resolve them
        // against the activity's resources.
        builder.setTitle(buttonTexts.getTitle());
        builder.setMessage(buttonTexts.getMessage());
        builder.setPositiveButton(buttonTexts.getPositiveButton(), positiveListener);
        builder.setNegativeButton(buttonTexts.getNegativeButton(), negativeListener);
        builder.setNeutralButton(buttonTexts.getNeutralButton(), neutralListener);
    }

    // Counts calls and shows the dialog once skipCount calls have been skipped, until the user rates or declines.
    public final boolean askForRating(Activity activity, int skipCount, int marketRes, int webRes, ButtonTexts buttonTexts, Function1<? super ButtonChoice, Unit> onChoice) {
        boolean shown = false;
        // Mode 0 is MODE_PRIVATE; getPreferences uses a file named after the activity class, so
        // each activity keeps its own counter and flag.
        SharedPreferences preferences = activity.getPreferences(0);
        if (!preferences.getBoolean(CAN_PROMPT_KEY, true)) {
            return false;
        }
        int timesAsked = preferences.getInt(ASK_COUNT_KEY, 0);
        // Example with skipCount 2: the first two calls see counts 0 and 1, store 1 and 2, and
        // return false. The third call sees 2, resets the count to 0 and shows the dialog, so it
        // appears on every third call. A skipCount of 0 or less shows it on every call.
        if (timesAsked < skipCount) {
            preferences.edit().putInt(ASK_COUNT_KEY, timesAsked + 1).apply();
        } else {
            preferences.edit().putInt(ASK_COUNT_KEY, 0).apply();
            SharedPreferences dialogPreferences = activity.getPreferences(0);
            String market = activity.getString(marketRes);
            String web = activity.getString(webRes);
            AlertDialog.Builder dialog = createDialog(activity, dialogPreferences, market, web, buttonTexts, onChoice);
            // The count is already reset here, so a finishing activity skips this round and the
            // next cycle starts over from 0.
            if (!activity.isFinishing()) {
                shown = true;
                dialog.show();
            }
        }
        return shown;
    }

    public final void openStoreAndStopAsking(Context context, SharedPreferences preferences, String market, String web) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(market));
        try {
            context.startActivity(intent);
            // Reached only if the market intent started, so the web fallback leaves asking
            // enabled.
            preferences.edit().putBoolean(CAN_PROMPT_KEY, false).apply();
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse(web));
            context.startActivity(intent);
        }
    }

    private RatingPrompt() {
    }

    public static final class ButtonTexts {
        private final int message;
        private final int negativeButton;
        private final int neutralButton;
        private final int positiveButton;
        private final int title;

        public ButtonTexts(int title, int message, int positiveButton, int negativeButton, int neutralButton) {
            this.title = title;
            this.message = message;
            this.positiveButton = positiveButton;
            this.negativeButton = negativeButton;
            this.neutralButton = neutralButton;
        }

        public final int getTitle() {
            return this.title;
        }

        public final int getMessage() {
            return this.message;
        }

        public final int getPositiveButton() {
            return this.positiveButton;
        }

        public final int getNegativeButton() {
            return this.negativeButton;
        }

        public final int getNeutralButton() {
            return this.neutralButton;
        }
    }
}

/*
 * Handles the decline button of the rating dialog. It stores false under the same key that
 * RatingPrompt reads as CAN_PROMPT_KEY, so every later askForRating returns false at once. It then
 * reports NEGATIVE to the optional callback.
 */
package app.rating;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    final SharedPreferences preferences;
    final Function1<? super RatingPrompt.ButtonChoice, Unit> onChoice;

    NegativeClickListener(SharedPreferences preferences, Function1<? super RatingPrompt.ButtonChoice, Unit> onChoice) {
        this.preferences = preferences;
        this.onChoice = onChoice;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // apply() writes to disk asynchronously but updates the in-memory preferences at once, so
        // a later askForRating in this process already sees false.
        this.preferences.edit().putBoolean("com.torvetro.utiles.pedirPuntuacion.sePuedePregunar", false).apply();
        Function1<? super RatingPrompt.ButtonChoice, Unit> callback = this.onChoice;
        if (callback != null) {
            callback.invoke(RatingPrompt.ButtonChoice.NEGATIVE);
        }
    }
}

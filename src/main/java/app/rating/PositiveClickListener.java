/*
 * Handles the accept button of the rating dialog. It passes its captured activity, preferences and
 * store addresses to RatingPrompt.openStoreAndStopAsking, then reports POSITIVE to the optional
 * callback. Asking stops only when the market address opens; after the web fallback the flag stays
 * true.
 */
package app.rating;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final SharedPreferences preferences;
    final String market;
    final Function1<? super RatingPrompt.ButtonChoice, Unit> onChoice;
    final String web;

    PositiveClickListener(Activity activity, SharedPreferences preferences, String market, String web, Function1<? super RatingPrompt.ButtonChoice, Unit> onChoice) {
        this.activity = activity;
        this.preferences = preferences;
        this.market = market;
        this.web = web;
        this.onChoice = onChoice;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Runs before the callback, so the store or the web page has already been launched when
        // POSITIVE is reported.
        RatingPrompt.INSTANCE.openStoreAndStopAsking(this.activity, this.preferences, this.market, this.web);
        Function1<? super RatingPrompt.ButtonChoice, Unit> callback = this.onChoice;
        if (callback != null) {
            callback.invoke(RatingPrompt.ButtonChoice.POSITIVE);
        }
    }
}

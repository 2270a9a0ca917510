/*
 * Handles the neutral button of the rating dialog by only reporting NEUTRAL to the optional
 * callback. No preference is changed, so askForRating keeps counting and will show the dialog
 * again.
 */
package app.rating;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class NeutralClickListener implements DialogInterface.OnClickListener {
    final Function1<? super RatingPrompt.ButtonChoice, Unit> onChoice;

    NeutralClickListener(Function1<? super RatingPrompt.ButtonChoice, Unit> onChoice) {
        this.onChoice = onChoice;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Function1<? super RatingPrompt.ButtonChoice, Unit> callback = this.onChoice;
        if (callback != null) {
            callback.invoke(RatingPrompt.ButtonChoice.NEUTRAL);
        }
    }
}

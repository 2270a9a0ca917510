package app.lib.rating;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a text through the system chooser.
 */
public final class ShareHelper {
    public static final ShareHelper INSTANCE = new ShareHelper();

    private ShareHelper() {
    }

    /**
     * Offers the text of textRes to any app that takes plain text, in a chooser titled with
     * titleRes.
     */
    public final void share(Activity activity, int textRes, int titleRes) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(textRes));
        // createChooser shows the picker every time, even when the user has set a default app for
        // plain text.
        activity.startActivity(Intent.createChooser(intent, activity.getString(titleRes)));
    }
}

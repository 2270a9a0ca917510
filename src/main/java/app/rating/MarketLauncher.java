package app.rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class MarketLauncher {
    public static final MarketLauncher INSTANCE = new MarketLauncher();

    private MarketLauncher() {
    }

    public final void openDeveloperPage(Context context) {
        // The store query and the web address name the same publisher, so either path lands on the
        // same listing.
        openMarketOrWeb(context, "market://search?q=pub:ExampleStudio", "https://play.google.com/store/apps/developer?id=ExampleStudio");
    }

    // Tries the store app first and falls back to the web address when no store app can handle it.
    public final void openMarketOrWeb(Context context, String market, String http) {
        // A single intent is reused, and only its data changes for the fallback. If the web
        // address also has no handler, the second exception reaches the caller.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(market));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse(http));
            context.startActivity(intent);
        }
    }
}

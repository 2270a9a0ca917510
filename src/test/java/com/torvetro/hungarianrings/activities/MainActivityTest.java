/*
 * Drives the menu screen and the screens it opens under Robolectric. A start helper records each
 * controller so the After method can close them all. Menu cells are found by drawing the menu onto
 * a shadowed canvas and taking the round rectangle drawn for a game type, which is then tapped at
 * its centre. Outgoing intents are read from the activity or application shadow. Whether only a
 * browser or also a store app takes VIEW intents is set per test by registering fake activities
 * with intent filters. Sounds are read from SoundManager's private pool, and prompts from
 * ShadowDialog counts across pause and resume cycles.
 */
package com.torvetro.hungarianrings.activities;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.torvetro.hungarianrings.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.game.assets.LevelStorage;
import app.game.assets.SoundHolder;
import app.sound.SoundManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every controller a test built; the After method closes each one even when an assertion
     * failed.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshSound() {
        SoundHolder.instance.release();
        // Both are reset because the sound holder is static and lives across tests.
        SoundHolder.instance.setStartedActivities(0);
    }

    @After
    public void closeAll() {
        for (ActivityController<?> controller : started) controller.close();
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // The controller is recorded before the looper is drained, so it is still closed if idling
        // throws.
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private MainActivity main() {
        return start(MainActivity.class, null).get();
    }

    private static ShadowSoundPool pool() throws Exception {
        Field field = SoundManager.class.getDeclaredField("pool");
        field.setAccessible(true);
        return shadowOf((SoundPool) field.get(SoundHolder.Companion.getSoundManager()));
    }

    private static ShadowCanvas drawn(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    private static void tap(View menu, int gameType) {
        // The test expects the menu to draw one round rectangle per game type, in type order, so
        // type n is rectangle n - 1. A fresh draw on each call picks up changes such as a newly
        // solved level.
        RectF cell = drawn(menu).getDrawnRoundRect(gameType - 1).rect;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and then an up at the cell centre make a tap.
            menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, cell.centerX(), cell.centerY(), 0));
        }
    }

    private static String title(Dialog dialog) {
        // The title view of the appcompat AlertDialog layout.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** Only a browser takes VIEW intents (https:) until a test adds the store app (market:). */
    private void browserOnly() {
        // checkActivities makes a start fail unless some registered activity resolves the intent,
        // so the handlers added here decide what opens.
        shadowOf(app).checkActivities(true);
        addHandler("browser", "https");
    }

    private void addHandler(String name, String scheme) {
        // Registers a fake activity whose filter takes VIEW intents in the default category for
        // the given scheme.
        ComponentName component = new ComponentName("com." + name, "com." + name + ".View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void startsAndShowsMenuAndButtons() {
        MainActivity activity = main();
        // The menu, logo and three buttons must all be visible and actually shown.
        for (int id : new int[]{R.id.menu, R.id.developer_logo, R.id.free_games_button,
                R.id.share_button, R.id.privacy_policy_button}) {
            View view = activity.findViewById(id);
            assertEquals(View.VISIBLE, view.getVisibility());
            assertTrue(view.isShown());
        }
    }

    @Test
    public void menuStartsOpenTypesAndOpensTheNextOnceSolved() throws Exception {
        ActivityController<MainActivity> controller = start(MainActivity.class, null);
        MainActivity activity = controller.get();
        View menu = activity.findViewById(R.id.menu);
        tap(menu, 1);
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // Type 1 opens from the start, with its type in the intent extra.
        assertEquals(1, game.getIntExtra("com.torvetro.hungarianrings.game_type_intent_key", 0));

        tap(menu, 2);
        // Type 2 is locked while type 1 is unsolved: no activity starts and the error sound plays.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(pool().wasResourcePlayed(R.raw.error));
        // The status drawn as text event 3 reads locked before type 1 is solved and open
        // afterwards.
        assertEquals("locked", drawn(menu).getDrawnTextEvent(3).text);

        LevelStorage.Companion.markSolved(activity, 1);
        // The menu shows the new solved level only after a pause and resume.
        controller.pause().resume();
        assertEquals("solved", drawn(menu).getDrawnTextEvent(1).text);
        assertEquals("open", drawn(menu).getDrawnTextEvent(3).text);
        tap(menu, 2);
        assertEquals(2, shadowOf(activity).getNextStartedActivity()
                .getIntExtra("com.torvetro.hungarianrings.game_type_intent_key", 0));
    }

    @Test
    public void shareButtonOffersTheShareLinkAsPlainText() {
        MainActivity activity = main();
        activity.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.share_link), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void developerLogoOpensTheStoreSearchOrElseTheWeb() {
        MainActivity activity = main();
        // With only the browser registered, the logo opens an https page. Once a market handler
        // exists, the same click opens the store search instead.
        browserOnly();
        activity.findViewById(R.id.developer_logo).performClick();
        assertEquals("https", shadowOf(app).getNextStartedActivity().getData().getScheme());
        addHandler("store", "market");
        activity.findViewById(R.id.developer_logo).performClick();
        Uri store = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("market://search?q=pub:ExampleStudio", store.toString());
    }

    @Test
    public void privacyPolicyShowsTheHtmlWithLinksAndCloses() {
        MainActivity activity = main();
        activity.findViewById(R.id.privacy_policy_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PrivacyPolicyActivity policy = start(PrivacyPolicyActivity.class, intent).get();
        TextView text = policy.findViewById(R.id.textview_privacy_policy);
        assertTrue(text.getText().toString().startsWith("Privacy Policy"));
        // The spans are read from the displayed text, so the HTML link must come through as a
        // URLSpan; the movement method checked next makes it clickable.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals("https://policies.google.com/privacy", links[0].getURL());
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        policy.findViewById(R.id.button_ok_privacy_policy).performClick();
        assertTrue(policy.isFinishing());
    }

    /** Resumes the screen until a dialog shows; returns how many resumes that took, or 0. */
    private static int resumesToPrompt(ActivityController<MainActivity> controller) {
        // The dialog count is taken first so that earlier dialogs are ignored. The loop gives up
        // after 12 cycles and returns 0.
        int before = ShadowDialog.getShownDialogs().size();
        for (int resumes = 1; resumes <= 12; resumes++) {
            controller.pause().resume();
            if (ShadowDialog.getShownDialogs().size() > before) return resumes;
        }
        return 0;
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingPromptAsksEachCycleUntilTheStoreAppTakesTheRating() {
        ActivityController<MainActivity> controller = start(MainActivity.class, null);
        browserOnly();
        // The first prompt comes on the 10th resume; after the neutral answer it comes again 11
        // resumes later.
        assertEquals(10, resumesToPrompt(controller));
        assertEquals(app.getString(R.string.ask_rating_tittle), title(ShadowDialog.getLatestDialog()));
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(11, resumesToPrompt(controller));
        // Positive with only a browser opens the web link and keeps the prompt coming 11 resumes
        // later. With a store app registered, positive opens the market link and no prompt shows
        // within 12 resumes.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.web_link), shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(11, resumesToPrompt(controller));
        addHandler("store", "market");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.market_link), shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(0, resumesToPrompt(controller));
    }

    @Test
    public void ratingPromptStopsWhenDeclined() {
        ActivityController<MainActivity> controller = start(MainActivity.class, null);
        assertEquals(10, resumesToPrompt(controller));
        // Negative stops the prompt: none shows within 12 resumes.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, resumesToPrompt(controller));
    }

    @Test
    public void removeAdsWithoutAStoreSaysNotConnectedAndKeepsTheAdsState() throws Exception {
        MainActivity activity = main();
        // With no store connection, the remove-ads button shows the not-connected dialog and ads
        // stay allowed.
        activity.findViewById(R.id.free_games_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.in_app_NOT_CONNECTED_DIALOG_TITTLE), title(ShadowDialog.getLatestDialog()));
        assertTrue(activity.canShowAds());

        // Creating this file in the files directory is what a newly started screen reads as ads
        // removed, after a resume.
        assertTrue(new File(app.getFilesDir(), "com.torvetro.picture_match.should_show_ads_file").createNewFile());
        ActivityController<MainActivity> controller = start(MainActivity.class, null);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.get().canShowAds());
    }

    private static String bannerState(View banner) throws Exception {
        // AdView's private state field, rendered as text; the test expects LOADED after setup.
        Field state = AdView.class.getDeclaredField("state");
        state.setAccessible(true);
        return String.valueOf(state.get(banner));
    }

    @Test
    public void bannerAndInterstitialLoadOnlyWhileAdsMayShow() throws Exception {
        MainActivity activity = main();
        View banner = activity.findViewById(R.id.admob_banner);
        assertTrue(banner.isShown());
        assertEquals("LOADED", bannerState(banner));
        // Null listeners are accepted.
        activity.loadInterstitial(R.string.admob_interstitial_id, null, null);
        assertTrue(activity.isInterstitialLoaded());

        assertTrue(new File(app.getFilesDir(), "com.torvetro.picture_match.should_show_ads_file").createNewFile());
        // Once the file exists, onAdsRemoved hides the banner and drops the loaded interstitial. A
        // later load then calls the failure callback without loading.
        activity.onAdsRemoved();
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(activity.isInterstitialLoaded());
        boolean[] failed = {false};
        activity.loadInterstitial(R.string.admob_interstitial_id, null, () -> failed[0] = true);
        assertFalse(activity.isInterstitialLoaded());
        assertTrue(failed[0]);
    }

    @Test
    public void soundIsSetUpByTheFirstScreenAndReleasedByTheLast() throws Exception {
        ActivityController<MainActivity> first = start(MainActivity.class, null);
        SoundManager manager = SoundHolder.Companion.getSoundManager();
        assertNotNull(manager);
        first.pause().resume();
        // Four clicks give four click sounds; the resume before them keeps the same sound manager.
        for (int id : new int[]{R.id.developer_logo, R.id.free_games_button, R.id.share_button, R.id.privacy_policy_button}) {
            first.get().findViewById(id).performClick();
        }
        assertEquals(4, pool().getResourcePlaybacks(R.raw.click).size());

        // The second screen starts before the first stops, so the shared manager stays up. It
        // becomes null only when the last started screen stops.
        ActivityController<HelpActivity> second = start(HelpActivity.class, null);
        first.pause().stop();
        assertSame(manager, SoundHolder.Companion.getSoundManager());
        second.pause().stop();
        assertNull(SoundHolder.Companion.getSoundManager());
    }
}

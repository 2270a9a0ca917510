/*
 * Builds the main menu screen and routes each of its buttons to an action, playing the click sound
 * first whenever one is loaded. Menu taps reach GameTypeClickListener, which starts the game
 * screen for types 1 to 7 and plays the error sound for negative types. On phones the screen is
 * locked to portrait, while tablets may rotate. Each resume shows or hides the free games button
 * according to canShowAds, redraws the menu and offers the rating prompt.
 */
package com.torvetro.hungarianrings.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torvetro.hungarianrings.R;
import com.torvetro.hungarianrings.views.MenuView;

import app.game.assets.SoundHolder;

import app.rating.MarketLauncher;
import app.rating.RatingPrompt;
import app.lib.rating.ShareHelper;

import app.sound.SoundManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The main [BaseActivity] for the Hungarian rings game app.
 */
public final class MainActivity extends BaseActivity {

    /**
     * Request code handed to the rating prompt on every resume.
     */
    private final int ratingRequestCode = 10;

    /**
     * Starts the remove-ads purchase from the given activity.
     */
    public static void purchaseAdsRemoval(final MainActivity context) {
        // Static entry point that only forwards to the instance method on the given activity.
        context.purchaseAdsRemoval();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // lock portrait orientation in phones
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_main);

        // menu
        final MenuView menuView = findViewById(R.id.menu);
        menuView.setClickListener(new GameTypeClickListener());

        // developer logo
        final Button developerLogo = findViewById(R.id.developer_logo);
        developerLogo.setOnClickListener(button ->
        {
            // The click sound can be null, in which case playback is skipped and the action still
            // runs.
            SoundManager.Sound sound = SoundHolder.Companion.getClickSound();
            if (sound != null)
            {
                sound.play();
            }
            // The activity is passed as the context used to open the developer page.
            MarketLauncher.INSTANCE.openDeveloperPage(MainActivity.this);
        });

        // free games button
        final Button freeGamesButton = findViewById(R.id.free_games_button);
        freeGamesButton.setOnClickListener(button ->
        {
            SoundManager.Sound sound = SoundHolder.Companion.getClickSound();
            if (sound != null)
            {
                sound.play();
            }
            // Starts the remove-ads purchase; it opens no screen of this app.
            purchaseAdsRemoval(MainActivity.this);
        });

        // share button
        final Button shareButton = findViewById(R.id.share_button);
        shareButton.setOnClickListener(button ->
        {
            SoundManager.Sound sound = SoundHolder.Companion.getClickSound();
            if (sound != null)
            {
                sound.play();
            }
            // The link text and chooser title are passed as string resource ids, not literal
            // strings.
            ShareHelper.INSTANCE.share(
                    this,
                    R.string.share_link,
                    R.string.chooser_tittle
            );
        });

        // privacy policy
        final Button privacyButton = findViewById(R.id.privacy_policy_button);
        privacyButton.setOnClickListener(button ->
        {
            SoundManager.Sound sound = SoundHolder.Companion.getClickSound();
            if (sound != null)
            {
                sound.play();
            }
            // Opens the policy screen on top of this one; its OK button finishes it and returns
            // here.
            Intent intent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        //free games button visible?
        Button menuButton = findViewById(R.id.free_games_button);
        // The null check lets a layout without this button be used.
        if (menuButton != null) {
            menuButton.setVisibility(canShowAds() ? View.VISIBLE : View.GONE);
        }

        //menu refresh
        MenuView menuView = findViewById(R.id.menu);
        // Forces the menu to redraw each time the screen becomes visible again.
        menuView.invalidate();

        // This is Kotlin's default-argument bridge: the mask 32 has bit 5 set, so the sixth
        // argument, passed as null, takes its declared default, and the trailing null fills the
        // bridge's extra slot.
        RatingPrompt.askForRating$default(
                RatingPrompt.INSTANCE,
                this,
                ratingRequestCode,
                R.string.market_link,
                R.string.web_link,
                new RatingPrompt.ButtonTexts(
                        R.string.ask_rating_tittle,
                        R.string.ask_rating_message,
                        R.string.ask_rating_positive_button,
                        R.string.ask_rating_negative_button,
                        R.string.ask_rating_neutral_button
                ),
                null,
                32,
                null
        );

        super.onResume();
    }

    /**
     * The click listener for the menu buttons.
     */
    private final class GameTypeClickListener implements Function1<Integer, Unit> {

        @Override
        public Unit invoke(final Integer gameType) {
            // The boxed Integer is unboxed to int here, so it must not be null; Unit is returned
            // to satisfy Function1.
            onGameTypeSelected(gameType);
            return Unit.INSTANCE;
        }

        /**
         * Starts the game of the specified game type, or plays the error sound
         * for a negative game type.
         *
         * @param gameType The game type
         */
        private void onGameTypeSelected(final int gameType) {
            // Example: type 3 starts the game and type -1 plays the error sound, while 0 or 8 do
            // nothing at all.
            if (gameType > 0 && gameType <= 7) {
                SoundManager.Sound sound = SoundHolder.Companion.getClickSound();
                if (sound != null)
                {
                    sound.play();
                }

                final Intent intent = new Intent(MainActivity.this, GameActivity.class);
                // The chosen type is sent to the game screen under this string key.
                intent.putExtra("com.torvetro.hungarianrings.game_type_intent_key", gameType);
                startActivity(intent);
            } else if (gameType < 0) {
                SoundManager.Sound sound = SoundHolder.Companion.getErrorSound();
                if (sound != null)
                {
                    sound.play();
                }
            }
        }
    }

}

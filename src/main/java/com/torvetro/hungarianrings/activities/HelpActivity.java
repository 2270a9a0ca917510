package com.torvetro.hungarianrings.activities;

import android.os.Bundle;
import android.widget.ImageButton;

import com.torvetro.hungarianrings.R;

import app.game.assets.SoundHolder;

import app.sound.SoundManager;

/**
 * A [BaseActivity] that shows how to play the Hungarian rings game.
 */
public final class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);

        // ok_help button (only go back to parent activity)
        final ImageButton backButton = findViewById(R.id.ok_help);
        // The click sound is optional; a null sound is skipped and navigation back still happens.
        backButton.setOnClickListener(views ->
        {
            SoundManager.Sound sound = SoundHolder.Companion.getClickSound();
            if (sound != null)
            {
                sound.play();
            }

            // Returns to the previous screen through the normal back handling, so no result is
            // passed back.
            onBackPressed();
        });
    }
}

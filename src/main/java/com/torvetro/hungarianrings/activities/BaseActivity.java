/*
 * Base activity that gives the ad and billing superclass its banner view, removal product id,
 * public key and dialog strings, and shares one sound setup across all activities through the
 * SoundHolder singleton. onStart and onStop keep a count of started activities in that holder. The
 * first start sets up the sound and restores the stored mute flag, and the last stop releases it.
 * Pause and resume pass straight through to the shared sound.
 */
package com.torvetro.hungarianrings.activities;

import com.torvetro.hungarianrings.R;
import com.google.android.gms.ads.AdView;

import app.ads.base.InterstitialBaseActivity;
import app.billing.DialogHelper;
import app.game.assets.LicenseKeys;
import app.game.assets.SoundHolder;
import app.sound.SoundManager;

import kotlin.NoWhenBranchMatchedException;

public class BaseActivity extends InterstitialBaseActivity implements DialogHelper.StringProvider {
    private final String preferencesFileName = "com.torvetro.hungarianrings.shared_preferences_file";
    private final String soundPreferenceKey = "com.torvetro.hungarianrings.shared_preferences_sound_key";
    /**
     * Passed to SoundHolder.init as its second argument. onStart is the only place it is read.
     */
    private final int retryLimit = 10;
    private final String removeAdsProductId = "com.torvetro.hungarianrings.inapp.remove_ads";
    /**
     * Read from the LicenseKeys singleton once per activity instance, when fields are initialised,
     * and returned unchanged by getPublicKey.
     */
    private final String configKey = LicenseKeys.instance.getLicenseKey();

    /**
     * Subclasses get the same file name and key that onStart reads, so a mute choice stored under
     * them is picked up on the next first start.
     */
    protected final String getPreferencesFileName() {
        return this.preferencesFileName;
    }

    protected final String getSoundPreferenceKey() {
        return this.soundPreferenceKey;
    }

    @Override
    public String getPublicKey() {
        return this.configKey;
    }

    @Override
    public String getDialogText(DialogHelper.DialogText id) {
        // Each DialogText constant maps to the in_app_ string resource of the same name, looked up
        // with getString when asked. Any constant not listed falls to the default and throws, so a
        // new DialogText value needs its own case here.
        switch (id) {
            case PURCHASE_OK_DIALOG_TITLE:
                return getString(R.string.in_app_PURCHASE_OK_DIALOG_TITLE);
            case PURCHASE_OK_DIALOG_MESSAGE:
                return getString(R.string.in_app_PURCHASE_OK_DIALOG_MESSAGE);
            case VERIFY_PURCHASE_ERROR_DIALOG_TITLE:
                return getString(R.string.in_app_VERIFY_PURCHASE_ERROR_DIALOG_TITLE);
            case VERIFY_PURCHASE_ERROR_DIALOG_MESSAGE:
                return getString(R.string.in_app_VERIFY_PURCHASE_ERROR_DIALOG_MESSAGE);
            case NOT_CONNECTED_DIALOG_TITTLE:
                return getString(R.string.in_app_NOT_CONNECTED_DIALOG_TITTLE);
            case NOT_CONNECTED_DIALOG_MESSAGE:
                return getString(R.string.in_app_NOT_CONNECTED_DIALOG_MESSAGE);
            case PRODUCT_NOT_AVAILABLE_DIALOG_TITLE:
                return getString(R.string.in_app_PRODUCT_NOT_AVAILABLE_DIALOG_TITLE);
            case PRODUCT_NOT_AVAILABLE_DIALOG_MESSAGE:
                return getString(R.string.in_app_PRODUCT_NOT_AVAILABLE_DIALOG_MESSAGE);
            case PURCHASE_CANCELLED_BY_USER_DIALOG_TITLE:
                return getString(R.string.in_app_PURCHASE_CANCELLED_BY_USER_DIALOG_TITLE);
            case PURCHASE_CANCELLED_BY_USER_DIALOG_MESSAGE:
                return getString(R.string.in_app_PURCHASE_CANCELLED_BY_USER_DIALOG_MESSAGE);
            case PURCHASE_CANCELLED_BY_OHTER_ERROR_DIALOG_TITLE:
                return getString(R.string.in_app_PURCHASE_CANCELLED_BY_OHTER_ERROR_DIALOG_TITLE);
            case PURCHASE_CANCELLED_BY_OHTER_ERROR_DIALOG_MESSAGE:
                return getString(R.string.in_app_PURCHASE_CANCELLED_BY_OHTER_ERROR_DIALOG_MESSAGE);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public AdView createBannerView() {
        // If the current layout has no view with this id, findViewById returns null and the cast
        // passes that null on.
        return (AdView) findViewById(R.id.admob_banner);
    }

    @Override
    public DialogHelper.StringProvider createAdsRemovalConfig() {
        // The activity itself serves as the removal config, since it implements StringProvider.
        return this;
    }

    @Override
    public String getAdsRemovalProductId() {
        return this.removeAdsProductId;
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundHolder.instance.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SoundHolder.instance.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SoundHolder soundHolder = SoundHolder.instance;
        // The counter tracks started activities; the first one sets up the sound.
        if (soundHolder.getStartedActivities() == 0) {
            soundHolder.init(this, this.retryLimit);
            SoundManager manager = soundHolder.getManager();
            if (manager != null) {
                // The stored mute choice is restored; with none stored the sound starts on.
                manager.setMuted(getSharedPreferences(this.preferencesFileName, 0).getBoolean(this.soundPreferenceKey, false));
            }
        }
        // The count goes up only after the check above, so only the very first start sees zero.
        // Example: A started gives 1, then B started gives 2.
        soundHolder.setStartedActivities(soundHolder.getStartedActivities() + 1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SoundHolder soundHolder = SoundHolder.instance;
        // When A opens B, B's onStart runs before A's onStop, so the count goes 1, 2, then 1, and
        // the sound stays loaded through the switch.
        soundHolder.setStartedActivities(soundHolder.getStartedActivities() - 1);
        // The last stopped activity releases the sound.
        if (soundHolder.getStartedActivities() <= 0) {
            soundHolder.release();
            // Setting the count back to zero keeps it from going negative when onStop runs more
            // often than onStart.
            soundHolder.setStartedActivities(0);
        }
    }
}

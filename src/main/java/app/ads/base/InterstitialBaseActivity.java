/*
 * Base activity that shows banner and interstitial ads only while InAppAdsRemoval says ads are
 * allowed. onCreate builds that helper from the subclass's config and product id, and it must run
 * before onStart, onResume, onDestroy or purchaseAdsRemoval, which throw otherwise. The banner
 * comes from createBannerView when setContentView runs; updateBannerVisibility loads it once and
 * then shows or hides it, and the AdsAction hooks onAdsRemoved and onAdsRestored refresh it.
 * Interstitials go through loadInterstitial, which stores per-load callbacks for the SDK load
 * callback, then setInterstitialCallbacks, which stores display callbacks and shows the loaded ad.
 */
package app.ads.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.billing.DialogHelper;
import app.billing.InAppAdsRemoval;

public abstract class InterstitialBaseActivity extends AppCompatActivity implements InAppAdsRemoval.AdsAction {
    /**
     * Static, so it is shared by every instance of every subclass and MobileAds.initialize runs
     * only on the first onCreate in the process.
     */
    private static boolean mobileAdsInitialized;
    private AdView bannerAdView;
    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;
    /**
     * Per-load callbacks set by loadInterstitial and read by interstitialLoadCallback when the SDK
     * answers; a newer load replaces them, so an earlier caller's callbacks no longer run.
     */
    private Runnable interstitialFailedCallback;
    private Runnable interstitialLoadedCallback;
    private Runnable rewardedFailedCallback;
    private Runnable rewardedLoadedCallback;
    /**
     * Reads the callback fields only when the SDK reports a result, so it always sees the values
     * from the latest loadInterstitial call.
     */
    private final InterstitialAdLoadCallback interstitialLoadCallback = createInterstitialLoadCallback();
    private final FullScreenContentCallback interstitialFullScreenCallback = createInterstitialFullScreenCallback();
    private final FullScreenContentCallback rewardedFullScreenCallback;
    /**
     * Display callbacks set by setInterstitialCallbacks and run by interstitialFullScreenCallback;
     * each handler skips a null entry.
     */
    private Runnable adDismissedCallback;
    private Runnable adErrorCallback;
    private Runnable adImpressionCallback;
    private Runnable adShownCallback;
    private Runnable fullScreenDismissedCallback;
    private Runnable fullScreenFailedCallback;
    private Runnable fullScreenImpressionCallback;
    private Runnable fullScreenShownCallback;
    private InAppAdsRemoval inAppAdsRemoval;
    /**
     * Set once a banner request is sent, so later visibility updates don't reload it; onAdsRemoved
     * clears it.
     */
    private boolean isBannerLoaded;

    public InterstitialBaseActivity() {
        // The rewarded load callback is built here but not kept.
        createRewardedLoadCallback();
        rewardedFullScreenCallback = createRewardedFullScreenCallback();
    }

    // Default-argument entry point: mask bits 2 and 4 replace the callbacks with null.
    public static void loadInterstitial$default(InterstitialBaseActivity activity, int interstitialId, Runnable onLoaded, Runnable onFailed, int mask, Object handler) {
        // Any non-null handler skips the load and throws; with null, mask 6 (2|4) drops both
        // callbacks, and mask 2 keeps only onFailed.
        if (handler == null) {
            if ((mask & 2) != 0) {
                onLoaded = null;
            }
            if ((mask & 4) != 0) {
                onFailed = null;
            }
            activity.loadInterstitial(interstitialId, onLoaded, onFailed);
            return;
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadInterstitial");
    }

    private final InterstitialAdLoadCallback createInterstitialLoadCallback() {
        return new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Clearing the field keeps isInterstitialLoaded false after a failed request.
                interstitialAd = null;
                Runnable runnable = interstitialFailedCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                super.onAdLoaded(loadedAd);
                interstitialAd = loadedAd;
                // The display callback is attached before onLoaded runs, so an ad shown from
                // inside onLoaded still reports dismiss, error, shown and impression events.
                interstitialAd.setFullScreenContentCallback(interstitialFullScreenCallback);
                Runnable runnable = interstitialLoadedCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }
        };
    }

    private final FullScreenContentCallback createInterstitialFullScreenCallback() {
        return new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                Runnable runnable = adDismissedCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Runnable runnable = adErrorCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                Runnable runnable = adShownCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Runnable runnable = adImpressionCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }
        };
    }

    private final RewardedAdLoadCallback createRewardedLoadCallback() {
        return new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                rewardedAd = null;
                Runnable runnable = rewardedFailedCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onAdLoaded(RewardedAd loadedAd) {
                super.onAdLoaded(loadedAd);
                // Mirrors the interstitial path: the ad is stored and its display callback
                // attached before rewardedLoadedCallback runs.
                rewardedAd = loadedAd;
                RewardedAd ad = rewardedAd;
                if (ad != null) {
                    ad.setFullScreenContentCallback(rewardedFullScreenCallback);
                }
                Runnable runnable = rewardedLoadedCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }
        };
    }

    private final FullScreenContentCallback createRewardedFullScreenCallback() {
        return new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                Runnable runnable = fullScreenDismissedCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Runnable runnable = fullScreenFailedCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                Runnable runnable = fullScreenShownCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Runnable runnable = fullScreenImpressionCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }
        };
    }

    public abstract DialogHelper.StringProvider createAdsRemovalConfig();

    public abstract AdView createBannerView();

    public abstract String getAdsRemovalProductId();

    /**
     * The companion takes this activity as its context; loadInterstitial and
     * updateBannerVisibility both check this before requesting ads.
     */
    public final boolean canShowAds() {
        return InAppAdsRemoval.Companion.shouldShowAds(this);
    }

    public final boolean isInterstitialLoaded() {
        return this.interstitialAd != null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!mobileAdsInitialized) {
            MobileAds.initialize(this);
            mobileAdsInitialized = true;
        }
        // Both abstract getters run inside super.onCreate, so a subclass's overrides must not rely
        // on fields it sets later in its own onCreate.
        this.inAppAdsRemoval = new InAppAdsRemoval(this, this, createAdsRemovalConfig(), getAdsRemovalProductId());
        // If the subclass calls setContentView only after super.onCreate, bannerAdView is still
        // null here and this does nothing; onResume repeats the call.
        updateBannerVisibility();
    }

    @Override
    protected void onDestroy() {
        AdView adView = this.bannerAdView;
        if (adView != null) {
            adView.destroy();
        }
        InAppAdsRemoval removal = this.inAppAdsRemoval;
        if (removal != null) {
            removal.release();
        } else {
            // Reached only if onCreate never assigned the helper; it throws, so super.onDestroy is
            // skipped.
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("inAppAdsRemoval");
            throw null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdView adView = this.bannerAdView;
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        AdView adView = this.bannerAdView;
        if (adView != null) {
            adView.resume();
        }
        // Runs on every resume, so a purchase state that changed while the activity was paused is
        // reflected in the banner.
        updateBannerVisibility();
        InAppAdsRemoval removal = this.inAppAdsRemoval;
        if (removal != null) {
            // onStart also requests a check, so a normal start followed by a resume requests it
            // twice.
            removal.requestPurchaseCheck();
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("inAppAdsRemoval");
            throw null;
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        InAppAdsRemoval removal = this.inAppAdsRemoval;
        if (removal != null) {
            removal.requestPurchaseCheck();
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("inAppAdsRemoval");
            throw null;
        }
    }

    public final void loadInterstitial(int interstitialId, Runnable onLoaded, Runnable onFailed) {
        // Without permission to show ads the request is skipped and onFailed runs synchronously,
        // so callers get the same failure path as a failed load.
        if (!canShowAds()) {
            if (onFailed != null) {
                onFailed.run();
            }
            return;
        }
        // Dropping the old ad first means isInterstitialLoaded reports false until this request
        // succeeds.
        this.interstitialAd = null;
        this.interstitialLoadedCallback = onLoaded;
        this.interstitialFailedCallback = onFailed;
        // interstitialId is a string resource id whose value is the ad unit id passed to the SDK.
        String string = getString(interstitialId);
        InterstitialAd.load(this, string, new AdRequest.Builder().build(), this.interstitialLoadCallback);
    }

    protected final void purchaseAdsRemoval() {
        InAppAdsRemoval removal = this.inAppAdsRemoval;
        if (removal != null) {
            removal.purchaseProduct();
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("inAppAdsRemoval");
            throw null;
        }
    }

    /**
     * Besides storing the four display callbacks, this shows the interstitial if one is loaded;
     * the callbacks are stored first so they are in place for the show. With no ad loaded, nothing
     * is shown and the callbacks wait for a later show.
     */
    public final void setInterstitialCallbacks(Runnable onError, Runnable onDismissed, Runnable onImpression, Runnable onShown) {
        this.adErrorCallback = onError;
        this.adImpressionCallback = onImpression;
        this.adDismissedCallback = onDismissed;
        this.adShownCallback = onShown;
        InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            ad.show(this);
            // An interstitial shows once; it is not loaded any more after that.
            this.interstitialAd = null;
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Runs after super.setContentView, so the new layout is already in place when
        // createBannerView is called.
        this.bannerAdView = createBannerView();
    }

    /**
     * Does nothing until setContentView has produced a banner. With ads allowed it sends one load
     * request, sets the minimum height to a standard banner's height in pixels, and makes the view
     * VISIBLE (0); otherwise it sets GONE (8) without unloading. requestLayout applies the change
     * in both cases.
     */
    protected final void updateBannerVisibility() {
        if (this.bannerAdView != null) {
            if (canShowAds()) {
                if (!this.isBannerLoaded) {
                    AdView adView = this.bannerAdView;
                    if (adView != null) {
                        adView.loadAd(new AdRequest.Builder().build());
                    }
                    AdView sizedView = this.bannerAdView;
                    if (sizedView != null) {
                        sizedView.setMinimumHeight(AdSize.BANNER.getHeightInPixels(this));
                    }
                    this.isBannerLoaded = true;
                }
                AdView shownView = this.bannerAdView;
                if (shownView != null) {
                    shownView.setVisibility(0);
                }
            } else {
                AdView hiddenView = this.bannerAdView;
                if (hiddenView != null) {
                    hiddenView.setVisibility(8);
                }
            }
            AdView layoutView = this.bannerAdView;
            if (layoutView != null) {
                layoutView.requestLayout();
            }
        }
    }

    @Override
    public void onAdsRemoved() {
        // Visibility is updated while isBannerLoaded still holds; clearing it afterwards means a
        // later onAdsRestored sends a fresh banner request.
        updateBannerVisibility();
        this.isBannerLoaded = false;
        // Dropping the cached ad means a later setInterstitialCallbacks shows nothing.
        this.interstitialAd = null;
    }

    @Override
    public void onAdsRestored() {
        // After onAdsRemoved cleared isBannerLoaded, this sends a new banner request when ads are
        // allowed again.
        updateBannerVisibility();
    }
}

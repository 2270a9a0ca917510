package app.ads.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.f;
import com.google.android.gms.ads.g;
import com.google.android.gms.ads.k;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.n;

import app.billing.DialogHelper;
import app.billing.InAppAdsRemoval;

public abstract class InterstitialBaseActivity extends AppCompatActivity implements InAppAdsRemoval.AdsAction {
    private static boolean mobileAdsInitialized;
    private AdView bannerAdView;
    private com.google.android.gms.ads.z.a interstitialAd;
    private com.google.android.gms.ads.d0.a rewardedAd;
    private Runnable interstitialFailedCallback;
    private Runnable interstitialLoadedCallback;
    private Runnable rewardedFailedCallback;
    private Runnable rewardedLoadedCallback;
    private final com.google.android.gms.ads.z.b_2 interstitialLoadCallback = createInterstitialLoadCallback();
    private final k interstitialFullScreenCallback = createInterstitialFullScreenCallback();
    private final k rewardedFullScreenCallback;
    private Runnable adDismissedCallback;
    private Runnable adErrorCallback;
    private Runnable adImpressionCallback;
    private Runnable adShownCallback;
    private Runnable fullScreenDismissedCallback;
    private Runnable fullScreenFailedCallback;
    private Runnable fullScreenImpressionCallback;
    private Runnable fullScreenShownCallback;
    private InAppAdsRemoval inAppAdsRemoval;
    private boolean isBannerLoaded;

    public InterstitialBaseActivity() {
        // The rewarded load callback is built here but not kept.
        createRewardedLoadCallback();
        rewardedFullScreenCallback = createRewardedFullScreenCallback();
    }

    // Default-argument entry point: mask bits 2 and 4 replace the callbacks with null.
    public static void loadInterstitial$default(InterstitialBaseActivity activity, int interstitialId, Runnable onLoaded, Runnable onFailed, int mask, Object handler) {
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

    private final com.google.android.gms.ads.z.b_2 createInterstitialLoadCallback() {
        return new com.google.android.gms.ads.z.b_2() {
            @Override
            public void a(l loadAdError) {
                super.a(loadAdError);
                interstitialAd = null;
                Runnable runnable = interstitialFailedCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void b(com.google.android.gms.ads.z.a loadedAd) {
                super.b(loadedAd);
                interstitialAd = loadedAd;
                interstitialAd.b(interstitialFullScreenCallback);
                Runnable runnable = interstitialLoadedCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }
        };
    }

    private final k createInterstitialFullScreenCallback() {
        return new k() {
            @Override
            public void a() {
                super.a();
                Runnable runnable = adDismissedCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void b(com.google.android.gms.ads.a adError) {
                super.b(adError);
                Runnable runnable = adErrorCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void c() {
                super.c();
                Runnable runnable = adShownCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void d() {
                super.d();
                Runnable runnable = adImpressionCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }
        };
    }

    private final com.google.android.gms.ads.d0.b_2 createRewardedLoadCallback() {
        return new com.google.android.gms.ads.d0.b_2() {
            @Override
            public void a(l loadAdError) {
                super.a(loadAdError);
                rewardedAd = null;
                Runnable runnable = rewardedFailedCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void b(com.google.android.gms.ads.d0.a loadedAd) {
                super.b(loadedAd);
                rewardedAd = loadedAd;
                com.google.android.gms.ads.d0.a ad = rewardedAd;
                if (ad != null) {
                    ad.a(rewardedFullScreenCallback);
                }
                Runnable runnable = rewardedLoadedCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }
        };
    }

    private final k createRewardedFullScreenCallback() {
        return new k() {
            @Override
            public void a() {
                super.a();
                Runnable runnable = fullScreenDismissedCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void b(com.google.android.gms.ads.a adError) {
                super.b(adError);
                Runnable runnable = fullScreenFailedCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void c() {
                super.c();
                Runnable runnable = fullScreenShownCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void d() {
                super.d();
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
            n.a(this);
            mobileAdsInitialized = true;
        }
        this.inAppAdsRemoval = new InAppAdsRemoval(this, this, createAdsRemovalConfig(), getAdsRemovalProductId());
        updateBannerVisibility();
    }

    @Override
    protected void onDestroy() {
        AdView adView = this.bannerAdView;
        if (adView != null) {
            adView.a();
        }
        InAppAdsRemoval removal = this.inAppAdsRemoval;
        if (removal != null) {
            removal.release();
        } else {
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
            adView.c();
        }
    }

    @Override
    protected void onResume() {
        AdView adView = this.bannerAdView;
        if (adView != null) {
            adView.d();
        }
        updateBannerVisibility();
        InAppAdsRemoval removal = this.inAppAdsRemoval;
        if (removal != null) {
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
        if (!canShowAds()) {
            if (onFailed != null) {
                onFailed.run();
            }
            return;
        }
        this.interstitialAd = null;
        this.interstitialLoadedCallback = onLoaded;
        this.interstitialFailedCallback = onFailed;
        String string = getString(interstitialId);
        com.google.android.gms.ads.z.a.a(this, string, new f.a().c(), this.interstitialLoadCallback);
    }

    protected final void refreshAdsRemoval() {
        InAppAdsRemoval removal = this.inAppAdsRemoval;
        if (removal != null) {
            removal.purchaseProduct();
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("inAppAdsRemoval");
            throw null;
        }
    }

    public final void setInterstitialCallbacks(Runnable onError, Runnable onDismissed, Runnable onImpression, Runnable onShown) {
        this.adErrorCallback = onError;
        this.adImpressionCallback = onImpression;
        this.adDismissedCallback = onDismissed;
        this.adShownCallback = onShown;
        com.google.android.gms.ads.z.a ad = this.interstitialAd;
        if (ad != null) {
            ad.d(this);
            // An interstitial shows once; it is not loaded any more after that.
            this.interstitialAd = null;
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        this.bannerAdView = createBannerView();
    }

    protected final void updateBannerVisibility() {
        if (this.bannerAdView != null) {
            if (canShowAds()) {
                if (!this.isBannerLoaded) {
                    AdView adView = this.bannerAdView;
                    if (adView != null) {
                        adView.b(new f.a().c());
                    }
                    AdView sizedView = this.bannerAdView;
                    if (sizedView != null) {
                        sizedView.setMinimumHeight(g.o.b(this));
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
        updateBannerVisibility();
        this.isBannerLoaded = false;
        this.interstitialAd = null;
    }

    @Override
    public void onAdsRestored() {
        updateBannerVisibility();
    }
}

/*
 * A single shared object drives AppLovin MAX ads over the Unity activity: it starts the SDK once,
 * then creates and loads one interstitial, one rewarded ad and one bottom banner. mIsInitAds gates
 * every request method, so nothing is created until the SDK's initialization callback sets it to 1
 * and requests all three formats. Load flags written by MaxFullListener, MaxBannerListener and the
 * inline rewarded listener decide whether the show methods can display. After an ad closes or
 * fails to display it is reloaded, failed loads retry with exponential backoff, and display
 * results are reported to AdsHelper.
 */
package com.games.helper.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AdSettings;
import com.games.config.Config;
import com.games.helper.game.GameHelper;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.TimeUnit;

public class MaxAdsX {
    /**
     * Created lazily by the first getInstance call and reused after that.
     */
    private static MaxAdsX mInstance = null;
    private MaxInterstitialAd mFullView = null;
    private MaxRewardedAd mGiftView = null;
    private MaxAdView mBannerView = null;
    /**
     * -1 means initAds has not run, 0 means the SDK is initializing, and 1 means it is ready; the
     * request methods act only at 1.
     */
    private int mIsInitAds = -1;
    /**
     * Package-private so MaxFullListener can set it on load; callLoadFull clears it before each
     * reload.
     */
    boolean mIsLoadFull = false;
    private boolean mIsLoadGift = false;
    /**
     * Set by MaxBannerListener when a banner loads; showBanner and hideBanner do nothing until it
     * is true.
     */
    boolean mIsLoadBanner = false;
    /**
     * Set by onUserRewarded and read in onAdHidden to choose the result code sent to AdsHelper.
     */
    private boolean mIsCompleteReward = false;
    // full
    int mRetryFull = 0;
    // gift
    private int mRetryGift = 0;
    //  0: loading, 1: loaded
    private int mStatusGift = -1;

    public static MaxAdsX getInstance() {
        if (mInstance == null) {
            mInstance = new MaxAdsX();
        }

        return mInstance;
    }

    public MaxAdsX() {
        mFullView = null;
        mGiftView = null;
        mBannerView = null;
        mIsInitAds = -1;
        mIsLoadFull = false;
        mIsLoadGift = false;
        mIsLoadBanner = false;
        mIsCompleteReward = false;
        mRetryFull = 0;
        mRetryGift = 0;
        mStatusGift = -1;
    }


    /**
     * Any state other than -1 returns at once, so a call made while initialization is still
     * running is ignored as well.
     */
    public void initAds() {
        if (mIsInitAds != -1) {
            return;
        }
        mIsInitAds = 0;
        AdSettings.setDataProcessingOptions(new String[]{});
        // The mediation provider is set on the SDK instance before initializeSdk is called.
        AppLovinSdk.getInstance(UnityPlayer.currentActivity).setMediationProvider("max");
        AppLovinSdk.initializeSdk(UnityPlayer.currentActivity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // Must be set before the three requests, because each of them returns early unless
                // the state is 1.
                mIsInitAds = 1;
                requestAdsFull();
                requestAdsGift();
                requestBanner();
            }
        });
    }

    //region ads Full
    final void callLoadFull() {
        // Clearing the flag first keeps showAdsFull from showing while the new load is in flight;
        // the flag is set again only by MaxFullListener.onAdLoaded.
        mIsLoadFull = false;
        mFullView.loadAd();
    }

    public void requestAdsFull() {
        if (mIsInitAds != 1) {
            return;
        }
        // Only one interstitial object is made; later reloads go through callLoadFull on the same
        // object.
        if (mFullView != null) {
            return;
        }

        mFullView = new MaxInterstitialAd(Config.MAX_FULL, UnityPlayer.currentActivity);
        mFullView.setListener(new MaxFullListener(this));
        callLoadFull();
    }

    /**
     * Returns true only when a show has been posted, which needs both the load flag and isReady.
     * If the ad object was never created it posts a request and returns false. If the object
     * exists but is not loaded it also returns false and leaves reloading to the listener's retry
     * loop.
     */
    public boolean showAdsFull() {
        if (mFullView != null && mIsLoadFull && mFullView.isReady()) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFullView.showAd();
                }
            });
            return true;
        }

        // Load
        if (mFullView == null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestAdsFull();
                }
            });
        }
        return false;
    }
    //endregion

    //region ads Video
    private void callLoadGift() {
        // 0 marks a load in progress for getStatusGift.
        mStatusGift = 0;
        mIsLoadGift = false;
        mGiftView.loadAd();
    }

    public void requestAdsGift() {
        if (mIsInitAds != 1) {
            return;
        }
        if (mGiftView != null) {
            return;
        }

        mGiftView = MaxRewardedAd.getInstance(Config.MAX_GIFT, UnityPlayer.currentActivity);
        mGiftView.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // A successful load resets the backoff counter, so the next failure waits 2 s
                // again.
                mRetryGift = 0;
                mIsLoadGift = true;
                mStatusGift = 1;

                GameHelper.LogAFEvent("af_rewarded_api_called", "", "");
                GameHelper.logFirEventSelectContent("fir_rewarded", "fir_rewarded_api_called");
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                mStatusGift = 0;
                mRetryGift++;
                // The delay doubles with each failure and stops growing at 2^6: retry 1 waits 2 s,
                // retry 3 waits 8 s, and retry 6 and later wait 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mRetryGift)));
                // Posting to the main looper runs the reload on the main thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callLoadGift();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // Reset when the ad is displayed so that a reward from an earlier ad cannot count
                // for this one.
                mIsCompleteReward = false;
                AdsHelper.javaOnShowGift(2, 4);

                GameHelper.LogAFEvent("af_rewarded_ad_displayed", "", "");
                GameHelper.logFirEventSelectContent("fir_rewarded", "fir_rewarded_ad_displayed");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Sends 5 if onUserRewarded fired before the ad closed, otherwise 4.
                if (!mIsCompleteReward) {
                    AdsHelper.javaOnShowGift(4, 4);
                } else {
                    AdsHelper.javaOnShowGift(5, 4);
                }

                // Reloading at once after close means the next showAdsGift can find a ready ad.
                callLoadGift();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                AdsHelper.javaOnShowGift(4, 4);
                callLoadGift();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                mIsCompleteReward = true;
            }
        });
        // The first load calls loadAd directly rather than callLoadGift, so mStatusGift stays -1
        // until the first load or failure callback.
        mGiftView.loadAd();
    }

    public boolean showAdsGift() {
        // Works like showAdsFull: true only when a show is posted, with a request posted if the ad
        // object does not exist yet.
        if (mGiftView != null && mIsLoadGift && mGiftView.isReady()) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cleared again on the UI thread just before showAd, so the close callback
                    // reflects only this viewing.
                    mIsCompleteReward = false;
                    mGiftView.showAd();
                }
            });

            return true;
        }
        // Load
        if (mGiftView == null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestAdsGift();
                }
            });
        }
        return false;
    }

    /**
     * Gives -1 before the first load callback, 1 after a successful load, and 0 while a reload is
     * pending or after a failed load.
     */
    public int getStatusGift() {
        return mStatusGift;
    }
    //endregion

    //region ads Banner
    public void requestBanner() {
        if (mIsInitAds != 1) {
            return;
        }
        if (mBannerView != null) {
            return;
        }

        // A 50 dp strip at the bottom of the screen, over the game, hidden until shown
        mBannerView = new MaxAdView(Config.MAX_BANNER, UnityPlayer.currentActivity);
        mBannerView.setListener(new MaxBannerListener(this));
        // Converts 50 dp to pixels; at a density of 2.0 the banner is 100 px tall.
        int height = Math.round(50 * UnityPlayer.currentActivity.getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mBannerView.setLayoutParams(params);
        mBannerView.setVisibility(View.GONE);
        // The full-screen RelativeLayout wrapper is added over the Unity view so that
        // ALIGN_PARENT_BOTTOM puts the banner at the bottom of the screen.
        RelativeLayout layout = new RelativeLayout(UnityPlayer.currentActivity);
        layout.addView(mBannerView);
        UnityPlayer.currentActivity.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The result arrives in MaxBannerListener.onAdLoaded, which then shows or hides the banner
        // according to AdsHelper.isShowBanner.
        mBannerView.loadAd();
    }

    /**
     * Returns false until the banner object exists and has loaded; otherwise it notifies AdsHelper
     * and posts the UI change.
     */
    public boolean showBanner() {
        if (mBannerView == null) {
            return false;
        }
        if (!mIsLoadBanner) {
            return false;
        }

        AdsHelper.javaOnVisibleBanner("1");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A position of 10.2 gives Math.round(10.7) = 11 px of bottom margin.
                int margin = Math.round(AdsHelper.mPositionBanner + 0.5f);
                ((RelativeLayout.LayoutParams) mBannerView.getLayoutParams()).bottomMargin = margin;
                mBannerView.setVisibility(View.VISIBLE);
                // Auto refresh runs only while the banner is visible, and hideBanner stops it.
                mBannerView.startAutoRefresh();
            }
        });

        return true;
    }

    /**
     * Does nothing before the first load and, unlike showBanner, does not notify AdsHelper.
     */
    public void hideBanner() {
        if (mBannerView == null) {
            return;
        }
        if (!mIsLoadBanner) {
            return;
        }

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerView.setVisibility(View.GONE);
                mBannerView.stopAutoRefresh();
            }
        });
    }

    /**
     * Reports the requested state in AdsHelper.isShowBanner rather than the view's visibility, but
     * gives false while no banner object exists.
     */
    public boolean isShowBanner() {
        if (mBannerView == null) {
            return false;
        }
        return AdsHelper.isShowBanner;
    }
    //endregion
}

/*
 * Handles interstitial events for a MaxAdsX instance by writing its load flag and retry counter.
 * It reports displays and closes to AdsHelper and to the analytics helpers. After a close or a
 * display failure it reloads through callLoadFull, and after a failed load it schedules
 * MaxFullRetryRunnable with exponential backoff.
 */
package com.games.helper.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.games.helper.game.GameHelper;

import java.util.concurrent.TimeUnit;

class MaxFullListener implements MaxAdListener {
    final MaxAdsX mAds;

    MaxFullListener(final MaxAdsX mAds) {
        this.mAds = mAds;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        mAds.mRetryFull = 0;
        mAds.mIsLoadFull = true;
        GameHelper.LogAFEvent("af_inters_api_called", "", "");
        GameHelper.logFirEventSelectContent("fir_inters", "fir_inters_api_called");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        mAds.mRetryFull++;
        // Uses the same doubling as the rewarded ad, from 2 s up to a cap of 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mAds.mRetryFull)));
        new Handler(Looper.getMainLooper()).postDelayed(new MaxFullRetryRunnable(this), delayMillis);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        AdsHelper.javaOnShowFull(2, 4);
        GameHelper.LogAFEvent("af_inters_displayed", "", "");
        GameHelper.logFirEventSelectContent("fir_inters", "fir_inters_displayed");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Sends code 7, the same code used for a display failure, then starts the next load.
        AdsHelper.javaOnShowFull(7, 4);
        mAds.callLoadFull();
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        AdsHelper.javaOnShowFull(7, 4);
        mAds.callLoadFull();
    }
}

/*
 * Receives banner events for a MaxAdsX instance. Only a successful load acts: it marks the banner
 * as loaded and then shows or hides it according to AdsHelper.isShowBanner. The other callbacks
 * are empty, so a failed banner load starts no retry here.
 */
package com.games.helper.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

class MaxBannerListener implements MaxAdViewAdListener {
    final MaxAdsX mAds;

    MaxBannerListener(final MaxAdsX mAds) {
        this.mAds = mAds;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Must be set before showBanner or hideBanner is called, since both return early while it
        // is false.
        mAds.mIsLoadBanner = true;
        if (AdsHelper.isShowBanner) {
            mAds.showBanner();
        } else {
            mAds.hideBanner();
        }
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {

    }

    @Override
    public void onAdClicked(final MaxAd ad) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }
}

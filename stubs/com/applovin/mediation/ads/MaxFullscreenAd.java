package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for what AppLovin MAX's interstitial and rewarded ads share: every load fills, the ad
 * is ready until shown, showing displays it, lets it play, then hides it; showing an ad that is
 * not ready fails the display. Callbacks arrive on the main looper.
 */
abstract class MaxFullscreenAd {
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final MaxAd ad = new MaxAd() {
    };
    MaxAdListener listener;
    private boolean ready = false;

    public void loadAd() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        final boolean shown = ready;
        ready = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!shown) {
                    listener.onAdDisplayFailed(ad, new MaxError() {
                    });
                    return;
                }
                listener.onAdDisplayed(ad);
                played();
                listener.onAdHidden(ad);
            }
        });
    }

    void played() {
    }
}

/*
 * Tests the AppLovin MAX wrapper on a fresh GameHost activity. Before initAds nothing loads or
 * shows. After initAds and an idle, the interstitial, the rewarded ad and the banner are loaded.
 * State is read through the package-private fields mIsLoadFull, mRetryFull and mIsLoadBanner, or
 * by reflection on mBannerView and mGiftView. What the game is told is read as the lines logged
 * under "Unity".
 */
package com.games.helper.ads;

import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxRewardedAdListener;
import com.games.helper.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MaxAdsXTest {
    private MaxAdsX ads;

    @Before
    public void setUp() {
        GameHost.start();
        ads = MaxAdsX.getInstance();
    }

    /**
     * The idle runs what initAds posted to the main looper before a test reads the load state.
     */
    private void init() {
        ads.initAds();
        GameHost.idle(0);
    }

    private View banner() throws Exception {
        return (View) GameHost.field(MaxAdsX.class, ads, "mBannerView");
    }

    @Test
    public void nothingIsRequestedOrShownBeforeInit() throws Exception {
        ads.requestAdsFull();
        ads.requestBanner();
        assertFalse(ads.showAdsFull());
        assertFalse(ads.showAdsGift());
        assertFalse(ads.showBanner());
        GameHost.idle(0);
        // -1 here, against 1 after initAds in the next test, separates no rewarded ad from a
        // loaded one.
        assertEquals(-1, ads.getStatusGift());
        assertEquals(null, banner());
        assertEquals(Collections.emptyList(), GameHost.logs("Unity"));
    }

    @Test
    public void initAdsLoadsTheInterstitialTheRewardedAndTheBanner() throws Exception {
        init();
        assertTrue(ads.mIsLoadFull);
        assertEquals(1, ads.getStatusGift());
        assertTrue(ads.mIsLoadBanner);
        assertEquals(View.GONE, banner().getVisibility());
    }

    @Test
    public void showAdsFullReportsShownThenClosedAndReloads() throws Exception {
        init();
        // Two shows from the game's thread: the second finds the ad shown, fails its display and
        // reports a close
        Thread game = new Thread(() -> {
            ads.showAdsFull();
            ads.showAdsFull();
        });
        // join makes both calls finish before the idle runs the callbacks they posted.
        game.start();
        game.join();
        GameHost.idle(0);
        assertEquals(Arrays.asList("MyApp.nativeOnShowFull(2;4)", "MyApp.nativeOnShowFull(7;4)",
                "MyApp.nativeOnShowFull(7;4)"), GameHost.logs("Unity"));
        // After the closes the interstitial is loaded again, so a third show is accepted.
        assertTrue(ads.mIsLoadFull);
        assertTrue(ads.showAdsFull());
    }

    @Test
    public void aFailedLoadRetriesAfterTheBackoff() {
        init();
        // With mRetryFull at 6, the retry after this failure lands after more than 63 and at most
        // 64 seconds. A successful reload then resets the counter to 0.
        ads.mIsLoadFull = false;
        ads.mRetryFull = 6;
        new MaxFullListener(ads).onAdLoadFailed("", null);
        GameHost.idle(63);
        assertFalse(ads.mIsLoadFull);
        GameHost.idle(1);
        assertTrue(ads.mIsLoadFull);
        assertEquals(0, ads.mRetryFull);
    }

    @Test
    public void showAdsGiftReportsTheRewardAndReloads() throws Exception {
        init();
        assertTrue(ads.showAdsGift());
        GameHost.idle(0);
        assertEquals(1, ads.getStatusGift());

        // The user closes the next one before the reward
        Object gift = GameHost.field(MaxAdsX.class, ads, "mGiftView");
        // The listener sits in a private field of the rewarded view's superclass, so the lookup
        // goes through getSuperclass.
        MaxRewardedAdListener listener = (MaxRewardedAdListener) GameHost.field(gift.getClass().getSuperclass(), gift, "listener");
        // Calling the listener directly gives a display and a hide with no reward between them.
        listener.onAdDisplayed(null);
        listener.onAdHidden(null);
        // The first two lines come from the show above, the last two from this display and hide.
        assertEquals(Arrays.asList("MyApp.nativeOnShowGift(2;4)", "MyApp.nativeOnShowGift(5;4)",
                "MyApp.nativeOnShowGift(2;4)", "MyApp.nativeOnShowGift(4;4)"), GameHost.logs("Unity"));
    }

    @Test
    public void theBannerShowsAtTheWantedMarginOnceLoaded() throws Exception {
        AdsHelper.isShowBanner = true;
        // 10.2 must come out as an 11-pixel bottom margin.
        AdsHelper.mPositionBanner = 10.2f;
        init();
        View banner = banner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(11, params.bottomMargin);
        // The banner is pinned to the parent's bottom edge, with the margin below it.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(Collections.singletonList("MyApp.nativeOnVisibleBanner(1)"), GameHost.logs("Unity"));
        assertTrue(ads.isShowBanner());

        // The flag is cleared as well as hideBanner called, the same order the example uses.
        AdsHelper.isShowBanner = false;
        ads.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(ads.isShowBanner());
    }
}

/*
 * Tests the remote config and analytics calls of GameHelper by what they log. "Unity" lines are
 * answers to the game. "FirebaseAnalytics" and "AppsFlyer" lines are events, each logged as its
 * name followed by its parameters in key order.
 */
package com.games.helper.game;

import com.games.helper.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    @Before
    public void setUp() {
        GameHost.start();
    }

    @Test
    public void getIdxShowAdsSendsTheRemoteConfigValues() {
        GameHelper.getIdxShowAds();
        GameHost.idle(0);
        // The fetched values are sent joined by dashes, with a trailing dash.
        assertEquals(Collections.singletonList("MyApp.nativeOnGetFull(1-30-)"), GameHost.logs("Unity"));
    }

    @Test
    public void getIdxShowAdsReportsAFailedFetch() {
        // Pointing the fetch at a template that does not exist makes it fail. finally clears the
        // property so later tests fetch normally.
        System.setProperty("firebase.remoteconfig.template", "missing.properties");
        try {
            GameHelper.getIdxShowAds();
            GameHost.idle(0);
        } finally {
            System.clearProperty("firebase.remoteconfig.template");
        }
        assertEquals(Collections.singletonList("MyApp.nativeOnGetFullFail()"), GameHost.logs("Unity"));
    }

    @Test
    public void eachAnalyticsCallLogsOneEventWithItsParams() {
        GameHelper.logFirEventLevelStart("forest");
        // true is logged as success=1.
        GameHelper.logFirEventLevelEnd("forest", true);
        GameHelper.logFirEventSelectContent("shop", "sword");
        GameHelper.logFirEventWithParam("boss", "hp", "120");
        // A pair without "=" is skipped
        GameHelper.logFirEventWithParams("wave", "number=3-broken-kills=17");
        GameHelper.logFirEventNotParam("tutorial_done");
        assertEquals(Arrays.asList(
                "level_start {level_name=forest}",
                "level_end {level_name=forest, success=1}",
                "select_content {content_type=shop, item_id=sword}",
                "boss {hp=120}",
                "wave {kills=17, number=3}",
                "tutorial_done {}"), GameHost.logs("FirebaseAnalytics"));
    }

    @Test
    public void logAFEventLogsTheValuesOfTheKeys() {
        // Keys and values are split on dashes and paired by position; two empty strings give an
        // event with no parameters.
        GameHelper.LogAFEvent("af_purchase", "af_revenue-af_currency", "0.99-USD");
        GameHelper.LogAFEvent("af_inters_displayed", "", "");
        assertEquals(Arrays.asList("af_purchase {af_currency=USD, af_revenue=0.99}", "af_inters_displayed {}"),
                GameHost.logs("AppsFlyer"));
    }
}

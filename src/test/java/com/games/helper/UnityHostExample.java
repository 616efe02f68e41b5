/*
 * Makes each call the game can make once, against a Robolectric activity, and prints what reached
 * the Android services and the logs. It asserts nothing. GameHost.idle(0) between groups runs the
 * callbacks posted to the main looper, so asynchronous answers are in the log before the last loop
 * prints the "Unity", "FirebaseAnalytics" and "AppsFlyer" lines.
 */
package com.games.helper;

import android.app.Activity;
import android.app.AlarmManager;
import android.os.Vibrator;

import com.games.helper.ads.AdsHelper;
import com.games.helper.ads.MaxAdsX;
import com.games.helper.billing.BillingHelper;
import com.games.helper.game.GameHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the engine's part (the game's activity in UnityPlayer.currentActivity), makes
 * the game's calls once each, and shows what comes back. Run it with
 * mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        Activity activity = GameHost.start();

        GameHelper.shareApp();
        // getNextStartedActivity removes the intent it returns, so each print shows only what the
        // call just before it started.
        System.out.println("shareApp started " + shadowOf(activity).getNextStartedActivity());
        GameHelper.rate();
        System.out.println("rate started " + shadowOf(activity).getNextStartedActivity());
        GameHelper.vibrationShort(true);
        System.out.println("vibrationShort(true) vibrated "
                + shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds() + " ms");
        GameHelper.dailyNotify(20, 0, 0, 1);
        // With one alarm scheduled, the next scheduled alarm is the one this call set; its trigger
        // time is printed as a date.
        System.out.println("dailyNotify(20, 0, 0, 1) set an alarm at " + new Date(shadowOf(
                activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().getTriggerAtMs()));
        System.out.println("getReboot() = " + GameHelper.getReboot());

        GameHelper.getIdxShowAds();
        GameHelper.logFirEventLevelStart("level_1");
        GameHelper.logFirEventLevelEnd("level_1", true);
        GameHelper.logFirEventSelectContent("shop", "sword");
        GameHelper.logFirEventWithParam("boss", "hp", "120");
        GameHelper.logFirEventWithParams("wave", "number=3-kills=17");
        GameHelper.logFirEventNotParam("tutorial_done");
        GameHelper.LogAFEvent("af_level_achieved", "af_level", "1");

        GameHelper.registObserver();
        GameHelper.requestInfoIAP("remove_ads-gem_pack_small");
        // Runs the queued product answer so it is logged before the purchase calls.
        GameHost.idle(0);
        GameHelper.purchaseProduct("remove_ads");
        GameHelper.purchaseProduct("unknown");
        BillingHelper.getInstance().queryPurchase();
        GameHost.idle(0);
        // destroy comes after the idle, so the answer to queryPurchase has already run.
        BillingHelper.getInstance().destroy();

        // Set before initAds, so the banner is shown at a 20-pixel bottom margin once it loads, as
        // MaxAdsXTest checks for another margin.
        AdsHelper.isShowBanner = true;
        AdsHelper.mPositionBanner = 20;
        MaxAdsX.getInstance().initAds();
        GameHost.idle(0);
        MaxAdsX.getInstance().showAdsFull();
        MaxAdsX.getInstance().showAdsGift();
        // Runs the display callbacks of both shows before the gift status is read.
        GameHost.idle(0);
        System.out.println("getStatusGift() = " + MaxAdsX.getInstance().getStatusGift());
        AdsHelper.isShowBanner = false;
        MaxAdsX.getInstance().hideBanner();
        System.out.println("isShowBanner() = " + MaxAdsX.getInstance().isShowBanner());

        // ShadowLog holds every line logged in this run, so only the three tags of interest are
        // printed.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("Unity") || item.tag.equals("FirebaseAnalytics") || item.tag.equals("AppsFlyer"))
                System.out.println(item.tag + ": " + item.msg);
        }
    }
}

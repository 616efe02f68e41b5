/*
 * Static entry points that Unity calls into Android for sharing and rating the app, vibration,
 * analytics events for Firebase Analytics and AppsFlyer, and forwarding IAP and notification
 * requests to BillingHelper and FIRHelper. Most methods post their work to the UI thread of
 * UnityPlayer.currentActivity; vibrationShort, LogAFEvent, dailyNotify and getReboot run on the
 * caller's thread. Multi-value arguments arrive as strings joined by "-" and are split here before
 * use. IAP calls return nothing directly; their results come back to Unity through BillingHelper's
 * messages.
 */
package com.games.helper.game;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.appsflyer.AppsFlyerLib;
import com.games.helper.billing.BillingHelper;
import com.games.helper.fir.FIRHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class GameHelper {
    public static void shareApp() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Play Store web link is built from the running package name and used as the
                // share text.
                String storeLink = "https://play.google.com/store/apps/details?id=" + UnityPlayer.currentActivity.getPackageName();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, UnityPlayer.currentActivity.getResources().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, storeLink);
                // A chooser with a title asks the user for the share target each time instead of
                // using a default app.
                UnityPlayer.currentActivity.startActivity(Intent.createChooser(shareIntent, "Share game using"));
            }
        });
    }

    public static void rate() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The market scheme opens the store app; if no activity handles it,
                // ActivityNotFoundException triggers the web URL fallback.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + UnityPlayer.currentActivity.getPackageName()));
                try {
                    UnityPlayer.currentActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    UnityPlayer.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + UnityPlayer.currentActivity.getPackageName())));
                }
            }
        });
    }

    /**
     * True gives 65 ms and false 120 ms at default amplitude; API 26 and later use
     * VibrationEffect, older versions the millisecond overload.
     */
    public static void vibrationShort(boolean is_short) {
        Vibrator v = (Vibrator) UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (is_short) {
                v.vibrate(VibrationEffect.createOneShot(65, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(VibrationEffect.createOneShot(120, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        }else {
            if (is_short) {
                v.vibrate(65);
            } else {
                v.vibrate(120);
            }
        }
    }


    public static void getIdxShowAds() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only delegates to FIRHelper on the UI thread; nothing is returned to the caller.
                FIRHelper.getInstance().getIdxAds();
            }
        });
    }

    // keys and values are lists of the form "key1-key2" and "value1-value2"
    public static void LogAFEvent(final String event, String keys, String values) {
        // Keys and values pair by position up to the shorter list, so keys "level-score" with
        // values "3" give {level=3}; empty keys are skipped and a "-" inside a value splits it.
        Map<String, Object> eventValues = new HashMap<>();
        String[] keyCuts = keys.split("-");
        String[] valueCuts = values.split("-");
        for (int i = 0; i < keyCuts.length && i < valueCuts.length; i++) {
            if (keyCuts[i].length() != 0)
                eventValues.put(keyCuts[i], valueCuts[i]);
        }
        // Sent on the calling thread, unlike the Firebase methods below.
        AppsFlyerLib.getInstance().logEvent(UnityPlayer.currentActivity, event, eventValues);
    }



    public static void logFirEventLevelStart(final String levelName) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // Standard LEVEL_START event carrying only the level name.
                bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, levelName);
                FirebaseAnalytics.getInstance(UnityPlayer.currentActivity).logEvent(FirebaseAnalytics.Event.LEVEL_START, bundle);
            }
        });
    }

    public static void logFirEventLevelEnd(final String levelName, final boolean success) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, levelName);
                // Success is sent as the string "1" or "0", not as a boolean.
                bundle.putString(FirebaseAnalytics.Param.SUCCESS, success ? "1" : "0");
                FirebaseAnalytics.getInstance(UnityPlayer.currentActivity).logEvent(FirebaseAnalytics.Event.LEVEL_END, bundle);
            }
        });
    }

    public static void logFirEventSelectContent(final String contentType, final String itemId) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
                FirebaseAnalytics.getInstance(UnityPlayer.currentActivity).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });
    }

    public static void logFirEventWithParam(final String event, final String key, final String value) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // Sends exactly one custom string parameter under the given key.
                bundle.putString(key, value);
                FirebaseAnalytics.getInstance(UnityPlayer.currentActivity).logEvent(event, bundle);
            }
        });
    }

    // list_event has the form "key1=value1-key2=value2"
    public static void logFirEventWithParams(final String event, final String list_event) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // "mode=easy-stars=3" gives mode=easy and stars=3; entries without "=" are
                // skipped, and "a=b=c" keeps only a=b because just the first two parts are used.
                String[] eventCuts = list_event.split("-");
                for (int i = 0; i < eventCuts.length; i++) {
                    String[] t = eventCuts[i].split("=");
                    if (t.length < 2)
                        continue;
                    bundle.putString(t[0], t[1]);
                }
                FirebaseAnalytics.getInstance(UnityPlayer.currentActivity).logEvent(event, bundle);
            }
        });
    }

    public static void logFirEventNotParam(final String event) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // The event is sent with an empty bundle, so it carries no parameters.
                FirebaseAnalytics.getInstance(UnityPlayer.currentActivity).logEvent(event, bundle);
            }
        });
    }


    ////////////////////IAP//////////////
    public static void registObserver() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Creating the instance builds the billing client; connecting waits until the
                // first billing request.
                BillingHelper.getInstance();
            }
        });
    }

    public static void requestInfoIAP(final String listProduct) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The answer comes back asynchronously as a nativeOnGetInfoInapp message.
                BillingHelper.getInstance().requestInfoInapp(listProduct);
            }
        });
    }

    public static void purchaseProduct(final String productID) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result comes back asynchronously as a nativeOnResultProduct message.
                BillingHelper.getInstance().purchaseProducts(productID);
            }
        });
    }

    public static void dailyNotify(int hour, int minute, int week, int index) {
        // Passed straight to FIRHelper on the caller's thread.
        FIRHelper.getInstance().dailyNotify(hour, minute, week, index);
    }

    public static boolean getReboot() {
        // Returns FIRHelper's value directly on the caller's thread.
        return FIRHelper.getInstance().getReboot();
    }
}

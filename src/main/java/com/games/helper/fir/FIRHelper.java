/*
 * Serves Unity three device-side features: Firebase Remote Config values, repeating local
 * notifications scheduled with AlarmManager, and a one-shot reboot flag. The constructor sets the
 * Remote Config fetch interval and loads "key_devices_rb" from the "DV_ROOT" preferences into
 * mReboot. getReboot returns true once and then clears the flag both in memory and in storage.
 * dailyNotify schedules a broadcast to NotifyReceiver that carries the index and the activity
 * class name. getIdxAds fetches and activates the config, then sends "maxver" and "time" to the
 * Unity object "MyApp" or reports a failure.
 */
package com.games.helper.fir;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class FIRHelper {
    private static FIRHelper mInstance = null; // FIR helper instance
    /**
     * Static, so it is captured once, when the class is first loaded.
     */
    private static Activity mActivity = UnityPlayer.currentActivity;

    private FirebaseRemoteConfig mFirRemoteConfig = null; // Remote Config
    private boolean mReboot = false; // Rebooted?

    public FIRHelper() {
        // Remote Config
        mFirRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(43200)
                .build();
        mFirRemoteConfig.setConfigSettingsAsync(configSettings);

        // Device rebooted
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("DV_ROOT", Context.MODE_PRIVATE);
        // Defaults to false when the key was never written.
        mReboot = sharedPreferences.getBoolean("key_devices_rb", false);
    }

    public static FIRHelper getInstance() {
        if(mInstance == null)
            mInstance = new FIRHelper();
        return mInstance;
    }

    // week 1 to 7 (Calendar.DAY_OF_WEEK) repeats weekly on that day, any other value daily;
    // index tells the alarms apart, so that a new one replaces the one with the same index
    public void dailyNotify(final int hour, final int minute, final int week, final int index) {
        // Example: a daily call with hour 8 and minute 30 made at 9:00 finds today's 8:30 already
        // past, so the first alarm fires tomorrow at 8:30 and then every 24 hours.
        Calendar calendar = Calendar.getInstance();
        long interval = AlarmManager.INTERVAL_DAY;
        if (week >= 1 && week <= 7) {
            calendar.set(Calendar.DAY_OF_WEEK, week);
            interval = AlarmManager.INTERVAL_DAY * 7;
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time already past fires first a day (or a week) later
        if (calendar.getTimeInMillis() <= System.currentTimeMillis())
            calendar.setTimeInMillis(calendar.getTimeInMillis() + interval);

        Intent intent = new Intent(mActivity, NotifyReceiver.class);
        intent.putExtra(NotifyReceiver.EXTRA_INDEX, index);
        intent.putExtra(NotifyReceiver.EXTRA_ACTIVITY, mActivity.getClass().getName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, index, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time and wakes the device; setRepeating delivery is
        // inexact on newer Android versions.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, pendingIntent);
    }

    public boolean getReboot() {
        if (!mReboot)
            return false;
        // Clear the stored reboot flag
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = mActivity.getSharedPreferences("DV_ROOT", Context.MODE_PRIVATE).edit();
                editor.putBoolean("key_devices_rb", false);
                editor.apply();
            }
        });
        // The in-memory flag is cleared at once, so a second call returns false even before the
        // posted preference write has run.
        mReboot = false;
        return true;
    }

    public void getIdxAds() {
        // Binding the listener to the activity removes it when that activity stops, so the result
        // may never reach Unity if the activity stops first.
        mFirRemoteConfig.fetchAndActivate().addOnCompleteListener(UnityPlayer.currentActivity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    getParamRemoteConfig();
                } else {
                    UnityPlayer.UnitySendMessage("MyApp", "nativeOnGetFullFail", "");
                }
            }
        });
    }

    // Gửi index quảng cáo lên Unity
    private void getParamRemoteConfig() {
        // The two values are joined with trailing dashes, for example "5" and "30" give "5-30-".
        UnityPlayer.UnitySendMessage("MyApp", "nativeOnGetFull", mFirRemoteConfig.getString("maxver") + "-" + mFirRemoteConfig.getString("time") + "-");
    }
}

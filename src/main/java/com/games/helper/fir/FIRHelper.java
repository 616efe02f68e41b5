package com.games.helper.fir;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.unity3d.player.UnityPlayer;

public class FIRHelper {
    private static FIRHelper mInstance = null; // FIR helper instance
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
        mReboot = sharedPreferences.getBoolean("key_devices_rb", false);
    }

    public static FIRHelper getInstance() {
        if(mInstance == null)
            mInstance = new FIRHelper();
        return mInstance;
    }

    public void dailyNotify(final int hour, final int minute, final int week, final int index) {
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
        return mReboot;
    }

    public void getIdxAds() {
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
        UnityPlayer.UnitySendMessage("MyApp", "nativeOnGetFull", mFirRemoteConfig.getString("maxver") + "-" + mFirRemoteConfig.getString("time") + "-");
    }
}

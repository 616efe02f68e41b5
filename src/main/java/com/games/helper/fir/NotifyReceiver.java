/*
 * Handles two kinds of broadcast: a boot broadcast only sets the flag in the DV_ROOT preferences
 * and returns, and any other intent is treated as a fired alarm and becomes a notification. The
 * alarm's index extra is used both as the PendingIntent request code and as the notification id.
 * Each index therefore keeps its own tap action and replaces only its own earlier notification. A
 * missing index falls back to 0.
 */
package com.games.helper.fir;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.unity3d.player.R;

/**
 * Posts the daily notification when an alarm of FIRHelper.dailyNotify fires. After a reboot,
 * which loses the alarms, it marks "key_devices_rb" so that the game, through getReboot(), sets
 * them again.
 */
public class NotifyReceiver extends BroadcastReceiver {
    static final String EXTRA_INDEX = "index";
    static final String EXTRA_ACTIVITY = "activity";
    private static final String CHANNEL_ID = "daily_notify";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            context.getSharedPreferences("DV_ROOT", Context.MODE_PRIVATE).edit()
                    .putBoolean("key_devices_rb", true).apply();
            return;
        }

        int index = intent.getIntExtra(EXTRA_INDEX, 0);
        // Tapping the notification opens the game
        Intent open = new Intent().setClassName(context, intent.getStringExtra(EXTRA_ACTIVITY));
        // NEW_TASK is needed to start an activity from a receiver's context, and CLEAR_TOP brings
        // a running instance of the game's activity to the front instead of stacking another copy.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT makes an earlier PendingIntent with the same index take this
        // intent's extras, and FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
        PendingIntent contentIntent = PendingIntent.getActivity(context, index, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not change its importance, so doing this
            // on every alarm is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.ic_notify)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notify_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(index, builder.build());
    }
}

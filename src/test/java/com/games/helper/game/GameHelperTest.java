/*
 * Tests the device-side calls of GameHelper under Robolectric. It covers the share and rate
 * intents, the vibration lengths, the alarms of dailyNotify, the notification they lead to through
 * NotifyReceiver, and the reboot flag. Each test starts from GameHost.start(), whose activity the
 * helper uses, so started intents and system services are read through that activity's shadows.
 */
package com.games.helper.game;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Vibrator;

import com.games.helper.GameHost;
import com.games.helper.fir.NotifyReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameHelperTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = GameHost.start();
    }

    @Test
    public void shareAppOffersTheStoreLinkUnderTheAppName() {
        GameHelper.shareApp();

        // The share intent is wrapped in a chooser and read back from its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The subject is the app_name string, the same text the notification uses as its title
        // below.
        assertEquals("My Game", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.game.hero.survival.war",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheWebStore() {
        GameHelper.rate();
        // Robolectric starts any intent by default, so the market link is the one taken first.
        assertEquals(Uri.parse("market://details?id=com.game.hero.survival.war"),
                shadowOf(activity).getNextStartedActivity().getData());

        // No app takes market:// links: the web store is opened
        shadowOf(activity.getApplication()).checkActivities(true);
        // With activity checks on, an intent that nothing resolves fails to start. Only this web
        // link is given a resolver, a made-up browser activity.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.game.hero.survival.war");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        GameHelper.rate();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void vibrationIsShortOrLong() {
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        GameHelper.vibrationShort(true);
        // getMilliseconds gives the length of the last vibration, so each assert sees only the
        // call just before it.
        assertEquals(65, shadowOf(vibrator).getMilliseconds());
        GameHelper.vibrationShort(false);
        assertEquals(120, shadowOf(vibrator).getMilliseconds());
    }

    private ShadowAlarmManager.ScheduledAlarm alarm() {
        // The earliest scheduled alarm, or null when none is set.
        return shadowOf(activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
    }

    @Test
    public void dailyNotifySetsARepeatingAlarmThatPostsTheNotification() throws Exception {
        // Arguments are hour, minute, day of week and index; day 0 gives a daily repeat, as the
        // interval check shows.
        GameHelper.dailyNotify(20, 30, 0, 3);

        ShadowAlarmManager.ScheduledAlarm alarm = alarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Whatever the current time, the first trigger falls within the next 24 hours, never in
        // the past.
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
        ShadowPendingIntent operation = shadowOf(alarm.operation);
        assertEquals(3, operation.getRequestCode());

        // A second call with the same index replaces the alarm
        GameHelper.dailyNotify(8, 0, 0, 3);
        // Same request code and target make an equal PendingIntent, so AlarmManager replaces the
        // alarm instead of adding one.
        assertEquals(1, shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms().size());

        // Running the receiver on the alarm's saved intent does what the alarm firing would.
        new NotifyReceiver().onReceive(activity, shadowOf(alarm().operation).getSavedIntent());
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(3);
        assertEquals("My Game", shadowOf(notification).getContentTitle());
        assertEquals(activity.getString(com.unity3d.player.R.string.notify_text), shadowOf(notification).getContentText());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // The extras of the alarm send a tap on the notification to the test activity's class.
        assertEquals(activity.getClass().getName(), open.getComponent().getClassName());
    }

    @Test
    public void dailyNotifyRepeatsWeeklyOnTheGivenDayAndNeverInThePast() {
        Calendar now = Calendar.getInstance();
        // Today at a minute already past, so the first alarm comes a week later
        now.add(Calendar.MINUTE, -1);
        // Near midnight, a minute back can move to the day before; hour, minute and day are all
        // read from the same shifted calendar, so the checks still agree.
        GameHelper.dailyNotify(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.DAY_OF_WEEK), 1);

        ShadowAlarmManager.ScheduledAlarm alarm = alarm();
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(now.get(Calendar.DAY_OF_WEEK), at.get(Calendar.DAY_OF_WEEK));
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // One week after a minute ago, less the time since, lies between six and seven days ahead.
        assertTrue(ahead > 6 * AlarmManager.INTERVAL_DAY && ahead <= 7 * AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void getRebootIsTrueOnceAfterABoot() {
        assertFalse(GameHelper.getReboot());

        Application app = activity.getApplication();
        // The broadcast is limited to the app's package, and the idle delivers it to
        // NotifyReceiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        GameHost.idle(0);
        // A second start plays the game starting again after the reboot; the preferences belong to
        // the same application and stay.
        GameHost.start();
        assertTrue(GameHelper.getReboot());
        GameHost.idle(0);
        // The default of true lets this pass only if the key was written back as false rather than
        // removed.
        assertFalse(app.getSharedPreferences("DV_ROOT", 0).getBoolean("key_devices_rb", true));
    }
}

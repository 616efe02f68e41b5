package com.games.helper;

import android.app.Activity;

import com.games.helper.ads.AdsHelper;
import com.games.helper.ads.MaxAdsX;
import com.games.helper.billing.BillingHelper;
import com.games.helper.fir.FIRHelper;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the engine's part for the tests and the example: a new game activity in
 * UnityPlayer.currentActivity, the helpers as a newly started game finds them, and what they log.
 */
public final class GameHost {
    public static Activity start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        setStatic(BillingHelper.class, "mActivity", activity);
        setStatic(BillingHelper.class, "mInstance", null);
        setStatic(FIRHelper.class, "mActivity", activity);
        setStatic(FIRHelper.class, "mInstance", null);
        setStatic(MaxAdsX.class, "mInstance", null);
        AdsHelper.isShowBanner = false;
        AdsHelper.mPositionBanner = 0;
        return activity;
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Object field(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Runs what is due on the main looper, then what falls due in the next given seconds. */
    public static void idle(long seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The log lines under the tag, the messages to the game for "Unity". */
    public static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            lines.add(item.msg);
        return lines;
    }
}

package com.games.helper.ads;

import com.unity3d.player.UnityPlayer;

/**
 * The game's side of the ads: the banner state that the game sets, and the answers sent back to
 * "MyApp".
 */
public class AdsHelper {
    // Bottom margin of the banner, in pixels
    public static float mPositionBanner = 0;
    // Whether the game wants the banner shown
    public static boolean isShowBanner = false;

    public static void javaOnShowFull(int status, int type) {
        UnityPlayer.UnitySendMessage("MyApp", "nativeOnShowFull", status + ";" + type);
    }

    public static void javaOnShowGift(int status, int type) {
        UnityPlayer.UnitySendMessage("MyApp", "nativeOnShowGift", status + ";" + type);
    }

    public static void javaOnVisibleBanner(String visible) {
        UnityPlayer.UnitySendMessage("MyApp", "nativeOnVisibleBanner", visible);
    }
}

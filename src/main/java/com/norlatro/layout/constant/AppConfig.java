package com.norlatro.layout.constant;

import com.norlatro.layout.bean.ScreenType;

/**
 * The game's and platform's settings, filled when the SDK starts and read by the screens.
 */
public class AppConfig {
    /** Product id added to agreement and web page URLs. */
    public static String pid = "";
    /** Agreement kind added to the user agreement URL when above 0. */
    public static String protocolType = "";
    /** Game platform id sent to the auth app. */
    public static String GAME_PLAT_ID = "";
    /** Platform coin ids sent to the pay page. */
    public static String pfmPlatId = "";
    public static String pfmGameId = "";
    /** WeChat customer service: corp id and app id; both must be set for that route. */
    public static String corpId = "";
    public static String APP_ID = "";
    /** Orientation of the game, which picks the _land layouts. */
    public static ScreenType screenType = ScreenType.SCREEN_PORT;
    /** Permission tips are shown in every case. */
    public static boolean showAllTips = false;
    /** The personal centre offers logging out. */
    public static boolean isShowLogout = true;
}

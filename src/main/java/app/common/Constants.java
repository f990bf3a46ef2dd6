/*
 * Holds shared event names and keys as public static String fields for use across the app. Each
 * field is first given a literal, then the static block reassigns every one of them through
 * XorCodec.decode, so code reading these fields after class initialization sees the decoded values
 * rather than the literals. The fields are not final, so any code may still overwrite them at
 * runtime.
 */
package app.common;

import app.util.XorCodec;

/***
 *  Constants用于存放项目中使用的常量
 */
public class Constants {
    /* Open Page event */
    public static String initLauncherPage = "init_launcher_page";
    public static String newUserInitLauncherPage = "new_user_init_launcher_page";
    /* 启动时长 */
    public static String launcherTime = "launcher_time";
    /* 首次打开用户启动时长 */
    public static String newUserLauncherTime = "new_user_launcher_time";
    public static String newUserOnResume = "new_user_onResume";
    /* Push */
    public static String pushClick = "push_click";
    public static String pushReceiver = "push_receiver";
    /**
     * Starts as an empty literal but, like every other field, is replaced by the static block.
     */
    public static String emptyEvent = "";
    public static String videoSdkRequest = "video_sdk_request";
    public static String videoSdkImpression = "video_sdk_impression";
    public static String videoSdkRewarded = "video_sdk_rewarded";
    public static String videoSdkClick = "video_sdk_click";
    public static String interstitialSdkRequest = "interstitial_sdk_request";
    public static String interstitialSdkImpression = "interstitial_sdk_impression";
    public static String interstitialSdkClick = "interstitial_sdk_click";
    public static String bannerSdkRequest = "banner_sdk_request";
    public static String bannerSdkImpression = "banner_sdk_impression";
    public static String bannerSdkClick = "banner_sdk_click";
    public static String osArch = "os_arch";

    /***
     * 用户漏斗
     * user_launcher_step 用户启动步骤
     */
    public static String userLauncherStep = "user_launcher_step";
    public static String userLauncherAppStart = "user_launcher_app_start";
    public static String userLauncherAppGameStart = "user_launcher_app_game_start";
    /**
     * The three extra keys have no literal initializer and stay null until the static block
     * assigns them.
     */
    public static String extraKeyOne;
    public static String extraKeyTwo;
    public static String extraKeyThree;

    static {
        // Runs once at class initialization, after the field initializers above, so each
        // assignment overwrites the literal; a field added above without a matching line here
        // keeps its literal value.
        initLauncherPage = XorCodec.decode(new byte[]{}, "");
        newUserInitLauncherPage = XorCodec.decode(new byte[]{}, "");
        launcherTime = XorCodec.decode(new byte[]{}, "");
        newUserLauncherTime = XorCodec.decode(new byte[]{}, "");
        newUserOnResume = XorCodec.decode(new byte[]{}, "");
        pushClick = XorCodec.decode(new byte[]{}, "");
        pushReceiver = XorCodec.decode(new byte[]{}, "");
        emptyEvent = XorCodec.decode(new byte[]{}, "");
        videoSdkRequest = XorCodec.decode(new byte[]{}, "");
        videoSdkImpression = XorCodec.decode(new byte[]{}, "");
        videoSdkRewarded = XorCodec.decode(new byte[]{}, "");
        videoSdkClick = XorCodec.decode(new byte[]{}, "");
        interstitialSdkRequest = XorCodec.decode(new byte[]{}, "");
        interstitialSdkImpression = XorCodec.decode(new byte[]{}, "");
        interstitialSdkClick = XorCodec.decode(new byte[]{}, "");
        bannerSdkRequest = XorCodec.decode(new byte[]{}, "");
        bannerSdkImpression = XorCodec.decode(new byte[]{}, "");
        bannerSdkClick = XorCodec.decode(new byte[]{}, "");
        osArch = XorCodec.decode(new byte[]{}, "");
        userLauncherStep = XorCodec.decode(new byte[]{}, "");
        userLauncherAppStart = XorCodec.decode(new byte[]{}, "");
        userLauncherAppGameStart = XorCodec.decode(new byte[]{}, "");
        extraKeyOne = XorCodec.decode(new byte[]{}, "");
        extraKeyTwo = XorCodec.decode(new byte[]{}, "");
        // Last of the 25 assignments, one per field declared above.
        extraKeyThree = XorCodec.decode(new byte[]{}, "");
    }
}

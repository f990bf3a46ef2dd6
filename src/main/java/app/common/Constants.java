package app.common;

import util.StringDecoder;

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
    public static String extraKeyOne;
    public static String extraKeyTwo;
    public static String extraKeyThree;

    static {
        initLauncherPage = StringDecoder.decode(new byte[]{}, "");
        newUserInitLauncherPage = StringDecoder.decode(new byte[]{}, "");
        launcherTime = StringDecoder.decode(new byte[]{}, "");
        newUserLauncherTime = StringDecoder.decode(new byte[]{}, "");
        newUserOnResume = StringDecoder.decode(new byte[]{}, "");
        pushClick = StringDecoder.decode(new byte[]{}, "");
        pushReceiver = StringDecoder.decode(new byte[]{}, "");
        emptyEvent = StringDecoder.decode(new byte[]{}, "");
        videoSdkRequest = StringDecoder.decode(new byte[]{}, "");
        videoSdkImpression = StringDecoder.decode(new byte[]{}, "");
        videoSdkRewarded = StringDecoder.decode(new byte[]{}, "");
        videoSdkClick = StringDecoder.decode(new byte[]{}, "");
        interstitialSdkRequest = StringDecoder.decode(new byte[]{}, "");
        interstitialSdkImpression = StringDecoder.decode(new byte[]{}, "");
        interstitialSdkClick = StringDecoder.decode(new byte[]{}, "");
        bannerSdkRequest = StringDecoder.decode(new byte[]{}, "");
        bannerSdkImpression = StringDecoder.decode(new byte[]{}, "");
        bannerSdkClick = StringDecoder.decode(new byte[]{}, "");
        osArch = StringDecoder.decode(new byte[]{}, "");
        userLauncherStep = StringDecoder.decode(new byte[]{}, "");
        userLauncherAppStart = StringDecoder.decode(new byte[]{}, "");
        userLauncherAppGameStart = StringDecoder.decode(new byte[]{}, "");
        extraKeyOne = StringDecoder.decode(new byte[]{}, "");
        extraKeyTwo = StringDecoder.decode(new byte[]{}, "");
        extraKeyThree = StringDecoder.decode(new byte[]{}, "");
    }
}

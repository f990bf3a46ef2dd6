package ads.mediation2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

import analytics.StatsTracker;
import app.util.XorCodec;
import app.util2.AppContext;
import app.util2.AppPrefsCopy;

public class Analytics {

    /**
     * 日志标签
     * Used as the log tag for output
     */
    private static String TAG = XorCodec.xorToString(new byte[] {  }, "");

    /**
     * 初始化统计分析工具
     * This method initializes the analytics tracking
     *
     * @param application Application -
     *                    应用程序实例
     *                    The application instance
     * @param appKey     String -
     *                    未使用
     *                    Not used
     */
    public static void init(Application application, String appKey) {
        AppPrefsCopy.isDebug(application);
        AppContext.init(application);
        StatsTracker.initDefault(application);

        AppPrefsCopy.putInt(
            application,
            XorCodec.xorToString(new byte[] {  }, ""),
            0
        );

        Log.v(
            TAG,
            XorCodec.xorToString(new byte[] {  }, "")
        );

        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put(XorCodec.xorToString(new byte[] {  }, ""), XorCodec.xorToString(new byte[] {  }, ""));
            put(XorCodec.xorToString(new byte[] {  }, ""), XorCodec.xorToString(new byte[] {  }, ""));
        }};
        StatsTracker.logMap(XorCodec.xorToString(new byte[] {  }, ""), params);

        setUserId(StatsTracker.getUid());
    }

    /**
     * 上报错误信息, 同一版本下相同的信息只上报一次
     * Reports an error message once per distinct message and version
     *
     * @param message String -
     *                     错误信息
     *                     The error message
     */
    public static void reportError(String message) {
        try {
            int hashCode = (AppPrefsCopy.versionCode(AppContext.getContext()) + message).hashCode();
            int value = AppPrefsCopy.getInt(
                AppContext.getContext(),
                XorCodec.xorToString(new byte[] {  }, ""),
                0
            );

            if (hashCode != value) {
                reportError(AppContext.getContext(), message);
                AppPrefsCopy.putInt(
                    AppContext.getContext(),
                    XorCodec.xorToString(new byte[] {  }, ""),
                    hashCode
                );
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 将错误信息上报到Crashlytics
     * Records the error message with Crashlytics
     *
     * @param context Context -
     *                 Android上下文
     *                 The application context
     * @param message String -
     *                     错误信息
     *                     The error message
     */
    public static void reportError(Context context, String message){
        try {
            FirebaseCrashlytics.getInstance().recordException(new Throwable(message));
        } catch (Exception exception){}
    }

    /**
     * 将异常上报到Crashlytics
     * Records the throwable with Crashlytics
     *
     * @param context Context -
     *                 Android上下文
     *                 The application context
     * @param throwable Throwable -
     *                  Throwable 实例
     *                  The throwable instance
     */
    public static void reportError(Context context, Throwable throwable){
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } catch (Exception exception){}
    }

    public static void setUserId(String userId) {
        try {
            if (!TextUtils.isEmpty(userId)) {
                FirebaseCrashlytics.getInstance().setUserId(userId);
            }
        } catch (Exception exception) {}
    }

    /**
     * 空实现
     * Does nothing
     *
     * @param context Context - The application context
     * @param eventId String - The event ID
     */
    public static void onEvent(Context context, String eventId) {}

    /**
     * 空实现
     * Does nothing
     *
     * @param context Context - The application context
     * @param eventId String - The event ID
     * @param param   String - The event parameter
     */
    public static void onEvent(Context context, String eventId, String param) {}

    /**
     * 空实现
     * Does nothing
     *
     * @param context Context - The application context
     * @param eventId String - The event ID
     */
    public static void onEvent(Context context, String eventId, Map<String, String> params) {}

    /**
     * 空实现
     * Does nothing
     *
     * @param context Context - The application context
     * @param eventId String - The event ID
     * @param params Map<String, String> - The event parameters
     * @param value int - The event value
     */
    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {}

    /**
     * 空实现
     * Does nothing
     *
     * @param activity Activity - The activity instance
     */
    public static void onPause(Activity activity) {}

    /**
     * 空实现
     * Does nothing
     *
     * @param activity Activity - The activity instance
     */
    public static void onResume(Activity activity) {}

}

/*
 * Keeps typed values in a private preferences file of its own, reports whether the build is
 * debuggable and whether the code runs in the main process, and opens links or a store page.
 * Writes commit synchronously. Reads answer the default on a null context or on a stored value of
 * another type. openStore tries an intent first and falls back to a plain URL through openUrl.
 */
package app.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Process;

/** App preferences in a file of their own (a value of another type reads as the default), process and link helpers. */
public class AppUtils {

    /**
     * A separate file from SystemUtils, so equal key names in the two helpers never overwrite each
     * other.
     */
    private static final String PREFS_NAME = "app_utils";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long defValue) {
        if (context == null) {
            return defValue;
        }
        try {
            return prefs(context).getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void saveLong(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        // commit blocks until the value is written; its boolean result is dropped.
        prefs(context).edit().putLong(key, value).commit();
    }

    public static float getFloat(Context context, String key, float defValue) {
        if (context == null) {
            return defValue;
        }
        try {
            // There is no conversion between number types: an int or long stored under the key
            // throws ClassCastException and the default comes back.
            return prefs(context).getFloat(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void saveFloat(Context context, String key, float value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putFloat(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        try {
            return prefs(context).getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void saveInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putInt(key, value).commit();
    }

    /**
     * defValue is unboxed for the preferences call, so it must not be null when context is
     * non-null.
     */
    public static Boolean getBoolean(Context context, String key, Boolean defValue) {
        if (context == null) {
            return defValue;
        }
        try {
            return prefs(context).getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        try {
            return prefs(context).getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void saveString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putString(key, value).commit();
    }

    /** Whether the app is a debuggable build. */
    public static boolean isDebug(Context context) {
        // FLAG_DEBUGGABLE mirrors the manifest's debuggable setting, which debug builds turn on.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether this runs in the app's main process (the process named after the package). */
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null process list is treated as not the main process.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        int pid = Process.myPid();
        // Finds this process by pid. The main process's name equals the package name, while an
        // extra process carries a suffix such as "pkg:remote" and so answers false.
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }

    public static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // When no app can open the URL, the error is printed rather than thrown.
            e.printStackTrace();
        }
    }

    /** Opens the store page of the app packageName; without a store app, opens url. */
    public static void openStore(Activity activity, String packageName, String url) {
        // A null intent sends the user to url instead. A null or empty url then leaves nothing
        // opened.
        Intent market = app.common.AppUtils.buildInviteIntent(activity, packageName, false);
        if (market != null) {
            activity.startActivity(market);
        } else if (url != null && !url.isEmpty()) {
            openUrl(activity, url);
        }
    }
}

/*
 * Stores typed values in one lazily opened SharedPreferences file and reads package details: the
 * debuggable flag, version code and manifest metadata. The file is opened with the same name
 * expression as in AppPrefs, and this class keeps its own static cache. Reads and writes that
 * receive a null Context skip storage: writes return at once, and reads hand back the supplied
 * default.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Because writes call commit(), each one persists before returning and runs on the caller's
 * thread; the annotation suppresses the lint warning about that.
 */
@SuppressLint("ApplySharedPref")
public class AppPrefsCopy {

    /**
     * Cached after the first lookup; later calls reuse it even if they pass a different Context.
     */
    private static SharedPreferences prefs;

    /**
     * The lock stops two threads from both seeing null and opening the file twice; the name joins
     * the package name with the result of XorCodec.xorToString, in private mode.
     */
    private static synchronized SharedPreferences getSharedPreferences(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + app.util.XorCodec.xorToString(new byte[]{}, ""), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void putInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        // Every put creates a fresh editor and commits immediately, so each call is a separate
        // synchronous write.
        getSharedPreferences(context).edit().putInt(key, value).commit();
    }

    public static void putFloat(Context context, String key, float value) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putFloat(key, value).commit();
    }

    public static void putLong(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putLong(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        return getSharedPreferences(context).getInt(key, defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        if (context == null) {
            return defValue;
        }
        return getSharedPreferences(context).getFloat(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        if (context == null) {
            return defValue;
        }
        return getSharedPreferences(context).getLong(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return getSharedPreferences(context).getString(key, defValue);
    }

    public static Boolean getBoolean(Context context, String key, Boolean defValue) {
        if (context == null) {
            return defValue;
        }
        return getSharedPreferences(context).getBoolean(key, defValue);
    }

    public static boolean isDebug(Context context) {
        // Returns true when the application's flags have the FLAG_DEBUGGABLE bit set.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int versionCode(Context context) {
        // On API 28 and up the long version code is used, otherwise the older int field; both are
        // converted to text and parsed back to an int.
        if (Build.VERSION.SDK_INT >= 28) {
            return Integer.parseInt(String.valueOf(packageInfo(context).getLongVersionCode()));
        } else {
            return Integer.parseInt(String.valueOf(packageInfo(context).versionCode));
        }
    }

    public static PackageInfo packageInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Requests basic package details with flags 0; a missing package prints the trace and
            // leaves the result null.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static String getMetaDataString(Context context, String key) {
        try {
            // GET_META_DATA makes metaData carry the manifest meta-data; any exception thrown
            // while reading it is printed, and then an empty string is returned.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA
            );

            return ai.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}

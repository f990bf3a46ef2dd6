/*
 * Reads and writes strings and longs in a private preferences file. Reads return the default when
 * the context is null or the stored value has another type. Writes are dropped when the context is
 * null.
 */
package analytics;

import android.content.Context;
import android.content.SharedPreferences;

/** Preferences of the stats reporter, in a file of their own; a value of another type reads as the default. */
public class ReportUtils {

    private static final String PREFS_NAME = "analytics_report";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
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

    public static void putString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        // commit writes synchronously, so the value is stored before the method returns.
        prefs(context).edit().putString(key, value).commit();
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

    public static void putLong(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putLong(key, value).commit();
    }

    /**
     * Seconds since the epoch, truncated to int; for example, 1,700,000,000,123 ms gives
     * 1,700,000,000.
     */
    public static int currentTimeSeconds() {
        return (int) (System.currentTimeMillis() / 1000L);
    }
}

/*
 * Static switch for debug, verbose and error logging; DEBUG starts true, so messages print until
 * BillingSdk.init calls setDebug.
 */
package app.billing;

import android.util.Log;

class Logger {
    private static boolean DEBUG = true;

    public static void setDebug(boolean enabled) {
        DEBUG = enabled;
    }

    public static void logDebug(String tag, String message) {
        if (DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void logVerbose(String tag, String message) {
        if (DEBUG) {
            Log.v(tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if (DEBUG) {
            Log.e(tag, message);
        }
    }
}

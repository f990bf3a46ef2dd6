package app.billing;

import android.util.Log;

class Logger {
    private static boolean DEBUG = true;

    public static void setDebug(boolean z) {
        DEBUG = z;
    }

    public static void logDebug(String str, String str2) {
        if (DEBUG) {
            Log.d(str, str2);
        }
    }

    public static void logVerbose(String str, String str2) {
        if (DEBUG) {
            Log.v(str, str2);
        }
    }

    public static void logError(String str, String str2) {
        if (DEBUG) {
            Log.e(str, str2);
        }
    }
}

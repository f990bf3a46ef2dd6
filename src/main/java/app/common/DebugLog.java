/*
 * Thin wrappers over android.util.Log at verbose, debug and error levels, each of which writes
 * only while the private DEBUG flag is true.
 */
package app.common;

import android.util.Log;
import app.util.XorCodec;

/**
 * Debug Log
 */
public class DebugLog {
    /**
     * Starts false and has no setter in this class, so every method here is a no-op unless this
     * initializer changes.
     */
    private static boolean DEBUG = false;

    private static String TAG = XorCodec.decode(new byte[]{}, "");

    public static void v(String message) {
        if (DEBUG) {
            Log.v(TAG, message);
        }
    }

    public static void v(String tag, String message) {
        if (DEBUG) {
            Log.v(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void d(String message) {
        if (DEBUG) {
            Log.d("", message);
        }
    }

    public static void e(String message) {
        if (DEBUG) {
            Log.e("", message);
        }
    }

    public static void e(String tag, String message) {
        if (DEBUG) {
            Log.e(tag, message);
        }
    }
}

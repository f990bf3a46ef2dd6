/*
 * Routes debug, error, info, verbose and warning messages to android.util.Log, but only while one
 * process-wide flag is on. Every method checks the flag first and drops the message otherwise, so
 * callers need no guards of their own. The flag starts off and stays off until
 * setLoggingEnabled(true) is called.
 */
package ads.mediation2;

import android.util.Log;

/**
 * Logging wrapper that only writes when logging is enabled.
 */
public class DebugLog {
    
    /**
     * Shared by every caller in the process. It is false at class load, so nothing is written
     * until it is enabled.
     */
    private static boolean loggingEnabled = false;
    
    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }
    
    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }
    
    /**
     * The overloads taking a Throwable pass it on to Log, which appends its stack trace to the
     * message.
     */
    public static void d(String tag, String msg) {
        if (loggingEnabled) {
            Log.d(tag, msg);
        }
    }
    
    public static void d(String tag, String msg, Throwable e) {
        if (loggingEnabled) {
            Log.d(tag, msg, e);
        }
    }
    
    public static void e(String tag, String msg) {
        if (loggingEnabled) {
            Log.e(tag, msg);
        }
    }
    
    public static void e(String tag, String msg, Throwable e) {
        if (loggingEnabled) {
            Log.e(tag, msg, e);
        }
    }
    
    public static void i(String tag, String msg) {
        if (loggingEnabled) {
            Log.i(tag, msg);
        }
    }
    
    public static void i(String tag, String msg, Throwable e) {
        if (loggingEnabled) {
            Log.i(tag, msg, e);
        }
    }
    
    public static void v(String tag, String msg) {
        if (loggingEnabled) {
            Log.v(tag, msg);
        }
    }
    
    public static void v(String tag, String msg, Throwable e) {
        if (loggingEnabled) {
            Log.v(tag, msg, e);
        }
    }
    
    public static void w(String tag, String msg) {
        if (loggingEnabled) {
            Log.w(tag, msg);
        }
    }
    
    /**
     * Writes only the throwable's stack trace at warning level, with no message text.
     */
    public static void warnThrowable(String tag, Throwable e) {
        if (loggingEnabled) {
            Log.w(tag, e);
        }
    }
    
    public static void w(String tag, String msg, Throwable e) {
        if (loggingEnabled) {
            Log.w(tag, msg, e);
        }
    }
}

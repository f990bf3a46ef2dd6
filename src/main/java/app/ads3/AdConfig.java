/*
 * Gives the ad modules the shared context, application, debug switch, Firebase and Facebook
 * loggers, and a once-a-day reset check. All of these are built on the context that AppGlobals
 * holds.
 */
package app.ads3;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.util2.AppGlobals;
import app.util2.AppPrefs;

/**
 * The application and switches the ad modules share.
 */
public class AdConfig {

    private static final String PREFS = "ad_config";
    private static final String KEY_RESET_DAY = "counts_reset_day";

    private static AppEventsLogger tracker;

    public static Context getContext() {
        return AppGlobals.getContext();
    }

    public static Context getAppContext() {
        Context context = AppGlobals.getContext();
        return context == null ? null : context.getApplicationContext();
    }

    public static Application getApplication() {
        // Casts the application context. This throws ClassCastException if it is not an
        // Application, and returns null when there is no context.
        return (Application) getAppContext();
    }

    public static boolean isDebug(Context context) {
        return AppPrefs.isDebug(context);
    }

    // Nothing turns ad looping on
    public static boolean isLoopEnabled() {
        return false;
    }

    // True the first time it is asked on a new day, so daily counts start again
    public static boolean shouldResetCounts() {
        // Days are counted since the epoch in UTC, so the day turns at UTC midnight; for example,
        // 172,800,000 ms is day 2. This needs a context, since getAppContext may return null.
        SharedPreferences prefs = getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long today = System.currentTimeMillis() / (24L * 60 * 60 * 1000);
        if (prefs.getLong(KEY_RESET_DAY, -1L) == today) {
            return false;
        }
        prefs.edit().putLong(KEY_RESET_DAY, today).apply();
        return true;
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return getContext() == null ? null : FirebaseAnalytics.getInstance(getContext());
    }

    // The Facebook app events logger for ad revenue, made once the application is known
    public static AppEventsLogger getTracker() {
        if (tracker == null && getContext() != null) {
            // Built once and reused; it stays null while no context exists, so callers must check
            // for null.
            tracker = new AppEventsLogger();
        }
        return tracker;
    }
}

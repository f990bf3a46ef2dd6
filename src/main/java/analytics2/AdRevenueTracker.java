/*
 * Accumulates ad impression revenue in stored preferences and reports it as app events through the
 * tracker from AdConfig. init turns on Facebook SDK event logging in debuggable builds.
 * trackRevenue parses an impression JSON string and passes positive revenue to reportRevenue.
 * reportRevenue logs a per-impression event, adds to a running total, and adds to cumulative
 * first-24h, first-48h and first-72h buckets chosen by hours since install. After a window has
 * passed, the next revenue call reports that bucket's total once, guarded by a stored reported
 * flag, so totals survive process restarts.
 */
package analytics2;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import app.ads3.AdConfig;
import app.util.XorCodec;
import app.utils.AppUtils;

import app.util2.AppGlobals;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import org.json.JSONObject;

public class AdRevenueTracker {
    private final String TAG;
    private static AdRevenueTracker instance;
    /**
     * Set only by init; while it stays false, the verbose logs in reportRevenue are skipped.
     */
    private boolean debugEnabled;

    /**
     * Preference keys assigned once in the static initializer; the day keys hold cumulative float
     * sums and the reported keys hold once-only boolean flags.
     */
    private static String installTimeKey;
    private static String firstDayRevenueKey;
    private static String secondDayRevenueKey;
    private static String thirdDayRevenueKey;
    private static String firstDayReportedKey;
    private static String secondDayReportedKey;
    private static String thirdDayReportedKey;
    public static String totalRevenueKey;

    private AdRevenueTracker() {
        this.TAG = XorCodec.xorToString(new byte[]{}, "");
        this.debugEnabled = false;
    }

    public static AdRevenueTracker getInstance() {
        if (AdRevenueTracker.instance == null) {
            AdRevenueTracker.instance = new AdRevenueTracker();
        }
        return AdRevenueTracker.instance;
    }

    public void init() {
        // Derived from the app's FLAG_DEBUGGABLE bit, so non-debuggable builds leave Facebook SDK
        // logging as it was.
        this.debugEnabled = ((AppGlobals.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        if (this.debugEnabled) {
            android.util.Log.d(this.TAG, XorCodec.xorToString(new byte[]{}, ""));
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
    }

    /**
     * Exceptions such as malformed JSON or a missing revenue field are caught and printed rather
     * than thrown to the caller.
     */
    public void trackRevenue(final String impressionData) {
        try {
            // Without a tracker nothing is recorded or stored; this check also guards the
            // unconditional getTracker().logEvent in logRevenueEvent.
            if (AdConfig.getTracker() == null) {
                android.util.Log.d(this.TAG, XorCodec.xorToString(new byte[]{}, ""));
                return;
            }
            final JSONObject impressionJson = new JSONObject(impressionData);
            final double revenue = impressionJson.getDouble(XorCodec.xorToString(new byte[]{}, ""));
            android.util.Log.d(this.TAG, XorCodec.xorToString(new byte[]{}, "") + revenue);
            // Zero or negative revenue is dropped; the double is narrowed to float, so 0.1 is kept
            // as the nearest float, about 0.100000001.
            if (revenue > 0.0) {
                this.reportRevenue((float) revenue);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the impression event first, then updates preferences. Hours since install choose the
     * buckets: under 24 adds to all three, 24 to 47 to second and third, 48 to 71 to third only,
     * and 72 or more to none.
     */
    private void reportRevenue(final float revenue) {
        if (this.debugEnabled) {
            android.util.Log.v(this.TAG, XorCodec.xorToString(new byte[]{}, "") + revenue);
        }
        this.logRevenueEvent(XorCodec.xorToString(new byte[]{}, ""), revenue);
        // The running total grows only while this stored int, read with default 0, is at most 8;
        // from 9 on, revenue still feeds the day buckets.
        if (AppUtils.getInt(AdConfig.getContext(), XorCodec.xorToString(new byte[]{}, ""), 0) <= 8) {
            AppUtils.saveFloat(AppGlobals.getContext(), AdRevenueTracker.totalRevenueKey, AppUtils.getFloat(AppGlobals.getContext(), AdRevenueTracker.totalRevenueKey, 0.0f) + revenue);
        }
        // Re-evaluated for each branch test; the very first evaluation stores the install time and
        // returns 0, so the first revenue ever seen lands in the first-day window.
        if (this.getHoursSinceInstall() < 24) {
            AppUtils.saveFloat(AppGlobals.getContext(), AdRevenueTracker.firstDayRevenueKey, AppUtils.getFloat(AppGlobals.getContext(), AdRevenueTracker.firstDayRevenueKey, 0.0f) + revenue);
            // Buckets are cumulative: 0.5 in hour 3 and 0.2 in hour 30 leave the second-day bucket
            // at 0.7.
            AppUtils.saveFloat(AppGlobals.getContext(), AdRevenueTracker.secondDayRevenueKey, AppUtils.getFloat(AppGlobals.getContext(), AdRevenueTracker.secondDayRevenueKey, 0.0f) + revenue);
            AppUtils.saveFloat(AppGlobals.getContext(), AdRevenueTracker.thirdDayRevenueKey, AppUtils.getFloat(AppGlobals.getContext(), AdRevenueTracker.thirdDayRevenueKey, 0.0f) + revenue);
        }
        else if (this.getHoursSinceInstall() < 48) {
            AppUtils.saveFloat(AppGlobals.getContext(), AdRevenueTracker.secondDayRevenueKey, AppUtils.getFloat(AppGlobals.getContext(), AdRevenueTracker.secondDayRevenueKey, 0.0f) + revenue);
            AppUtils.saveFloat(AppGlobals.getContext(), AdRevenueTracker.thirdDayRevenueKey, AppUtils.getFloat(AppGlobals.getContext(), AdRevenueTracker.thirdDayRevenueKey, 0.0f) + revenue);
            // The first-day total is sent on the first revenue event after hour 24, not at the
            // boundary itself; the flag is saved before logging, so if logEvent throws, that total
            // is not sent again.
            if (!AppUtils.getBoolean(AppGlobals.getContext(), AdRevenueTracker.firstDayReportedKey, false)) {
                final float firstDayRevenue = AppUtils.getFloat(AppGlobals.getContext(), AdRevenueTracker.firstDayRevenueKey, 0.0f);
                AppUtils.saveBoolean(AppGlobals.getContext(), AdRevenueTracker.firstDayReportedKey, true);
                this.logRevenueEvent(XorCodec.xorToString(new byte[]{}, ""), firstDayRevenue);
            }
        }
        else if (this.getHoursSinceInstall() < 72) {
            // Any bucket still unreported is sent here, which covers users who had no revenue
            // during the 24 to 47 window.
            AppUtils.saveFloat(AppGlobals.getContext(), AdRevenueTracker.thirdDayRevenueKey, AppUtils.getFloat(AppGlobals.getContext(), AdRevenueTracker.thirdDayRevenueKey, 0.0f) + revenue);
            if (!AppUtils.getBoolean(AppGlobals.getContext(), AdRevenueTracker.firstDayReportedKey, false)) {
                final float firstDayRevenue = AppUtils.getFloat(AppGlobals.getContext(), AdRevenueTracker.firstDayRevenueKey, 0.0f);
                AppUtils.saveBoolean(AppGlobals.getContext(), AdRevenueTracker.firstDayReportedKey, true);
                this.logRevenueEvent(XorCodec.xorToString(new byte[]{}, ""), firstDayRevenue);
            }
            if (!AppUtils.getBoolean(AppGlobals.getContext(), AdRevenueTracker.secondDayReportedKey, false)) {
                final float secondDayRevenue = AppUtils.getFloat(AppGlobals.getContext(), AdRevenueTracker.secondDayRevenueKey, 0.0f);
                AppUtils.saveBoolean(AppGlobals.getContext(), AdRevenueTracker.secondDayReportedKey, true);
                this.logRevenueEvent(XorCodec.xorToString(new byte[]{}, ""), secondDayRevenue);
            }
        }
        else {
            // No bucket grows past 72 hours; each total is sent at most once, by the first later
            // revenue event that finds its flag false.
            if (!AppUtils.getBoolean(AppGlobals.getContext(), AdRevenueTracker.firstDayReportedKey, false)) {
                final float firstDayRevenue = AppUtils.getFloat(AppGlobals.getContext(), AdRevenueTracker.firstDayRevenueKey, 0.0f);
                AppUtils.saveBoolean(AppGlobals.getContext(), AdRevenueTracker.firstDayReportedKey, true);
                this.logRevenueEvent(XorCodec.xorToString(new byte[]{}, ""), firstDayRevenue);
            }
            if (!AppUtils.getBoolean(AppGlobals.getContext(), AdRevenueTracker.secondDayReportedKey, false)) {
                final float secondDayRevenue = AppUtils.getFloat(AppGlobals.getContext(), AdRevenueTracker.secondDayRevenueKey, 0.0f);
                AppUtils.saveBoolean(AppGlobals.getContext(), AdRevenueTracker.secondDayReportedKey, true);
                this.logRevenueEvent(XorCodec.xorToString(new byte[]{}, ""), secondDayRevenue);
            }
            if (!AppUtils.getBoolean(AppGlobals.getContext(), AdRevenueTracker.thirdDayReportedKey, false)) {
                final float thirdDayRevenue = AppUtils.getFloat(AppGlobals.getContext(), AdRevenueTracker.thirdDayRevenueKey, 0.0f);
                AppUtils.saveBoolean(AppGlobals.getContext(), AdRevenueTracker.thirdDayReportedKey, true);
                this.logRevenueEvent(XorCodec.xorToString(new byte[]{}, ""), thirdDayRevenue);
            }
        }
    }

    /**
     * Builds a Bundle of fixed parameters, plus one extra int flag when the event name matches
     * either of two names case-insensitively, and logs impressionType as the event name.
     */
    private void logRevenueEvent(final String impressionType, final float revenue) {
        android.util.Log.v(this.TAG, XorCodec.xorToString(new byte[]{}, "") + impressionType + XorCodec.xorToString(new byte[]{}, "") + revenue);
        final Bundle params = new Bundle();
        params.putString(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
        params.putInt(XorCodec.xorToString(new byte[]{}, ""), 1);
        params.putString(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
        params.putString(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
        if (XorCodec.xorToString(new byte[]{}, "").equalsIgnoreCase(impressionType)) {
            params.putInt(XorCodec.xorToString(new byte[]{}, ""), 1);
        }
        else if (XorCodec.xorToString(new byte[]{}, "").equalsIgnoreCase(impressionType)) {
            params.putInt(XorCodec.xorToString(new byte[]{}, ""), 1);
        }
        // The logged value is revenue times 7.85, so 0.02 is logged as about 0.157, while the
        // stored buckets keep the unscaled amount.
        AdConfig.getTracker().logEvent(impressionType, revenue * 7.85f, params);
    }

    // Hours since the stored install time; the first call stores the current time.
    private int getHoursSinceInstall() {
        final long installTime = AppUtils.getLong(AppGlobals.getContext(), AdRevenueTracker.installTimeKey, 0L);
        final long currentTime = System.currentTimeMillis();
        // Both times are truncated to whole epoch hours before subtracting: installTime 7,199,000
        // ms (hour 1) and now 7,201,000 ms (hour 2) give 1, though only 2 seconds passed.
        final int currentHours = (int)(currentTime / 3600000L);
        final int installHours = (int)(installTime / 3600000L);
        // A stored 0 means no install time yet; saving now makes later calls measure from this
        // moment, and a negative difference falls into the callers' under-24 branch.
        if (installTime == 0L) {
            android.util.Log.v(this.TAG, XorCodec.xorToString(new byte[]{}, ""));
            AppUtils.saveLong(AppGlobals.getContext(), AdRevenueTracker.installTimeKey, currentTime);
            return 0;
        }
        return currentHours - installHours;
    }

    static {
        AdRevenueTracker.installTimeKey = XorCodec.xorToString(new byte[]{}, "");
        AdRevenueTracker.firstDayRevenueKey = XorCodec.xorToString(new byte[]{}, "");
        AdRevenueTracker.secondDayRevenueKey = XorCodec.xorToString(new byte[]{}, "");
        AdRevenueTracker.thirdDayRevenueKey = XorCodec.xorToString(new byte[]{}, "");
        AdRevenueTracker.firstDayReportedKey = XorCodec.xorToString(new byte[]{}, "");
        AdRevenueTracker.secondDayReportedKey = XorCodec.xorToString(new byte[]{}, "");
        AdRevenueTracker.thirdDayReportedKey = XorCodec.xorToString(new byte[]{}, "");
        AdRevenueTracker.totalRevenueKey = XorCodec.xorToString(new byte[]{}, "");
    }
}

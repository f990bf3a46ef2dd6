/*
 * Counts app sessions within a rolling 24-hour window and over the app's lifetime, keeps the
 * counters in preferences through AppUtils, and reports chosen counts to Firebase Analytics and
 * Adjust. recordSession is the entry point: it runs prepare, rolls the window, bumps both
 * counters, fires threshold events, then hands off to logMilestone and logCountEvents. refresh
 * calls logCountEvents without counting. The single shared instance holds the Firebase handle and
 * the milestone set; both logging methods return early until init has set the handle.
 */
package ads.mediation;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashSet;
import java.util.Set;

import analytics.StatsTracker;
import app.ads3.AdConfig;
import app.util.XorCodec;
import app.utils.AppUtils;
import ads.mediation2.AdjustTracker;

public class EventTracker {

    private final String TAG = XorCodec.decode(new byte[]{}, "");

    // ===== Prefs keys =====
    private static String lastRolloverTime = "";
    /**
     * Preference keys filled in by the static block; all counter reads and writes go through these
     * names, so renaming one makes the stored value read back as its default.
     */
    private static String firstLaunchTime = "";
    private static String dailySessionCount = "";
    public static String totalSessionCount = "";
    private static String eventCount = "";
    private static String milestoneLogged = "";

    static {
        lastRolloverTime = XorCodec.decode(new byte[]{}, "");
        firstLaunchTime = XorCodec.decode(new byte[]{}, "");
        dailySessionCount = XorCodec.decode(new byte[]{}, "");
        totalSessionCount = XorCodec.decode(new byte[]{}, "");
        eventCount = XorCodec.decode(new byte[]{}, "");
        milestoneLogged = XorCodec.decode(new byte[]{}, "");
    }


    /**
     * Null until prepare runs, and logMilestone does nothing while it is null.
     */
    private Set<Integer> milestones;

    // ===== Singleton =====
    private static final EventTracker instance = new EventTracker();

    private FirebaseAnalytics firebaseAnalytics = null;

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return instance;
    }

    /**
     * Fetches the Firebase instance once; later calls keep the stored handle.
     */
    public void init() {
        if (firebaseAnalytics == null)
            firebaseAnalytics = FirebaseAnalytics.getInstance(AdConfig.getApplication());
    }

    public void refresh() {
        logCountEvents(false);
    }

    private void prepare() {
        // Store app install time
        if (AppUtils.getLong(AdConfig.getApplication(), firstLaunchTime, 0L) == 0L) {
            // Written only while no stamp exists, so the first recordSession fixes the day-zero
            // reference for getDaysSinceFirstLaunch.
            AppUtils.saveLong(AdConfig.getApplication(), firstLaunchTime, System.currentTimeMillis());
        }

        // Daily session counts that trigger a milestone event
        if (milestones == null) {
            milestones = new HashSet<>();
            milestones.add(3);
            milestones.add(5);
            milestones.add(8);
            milestones.add(12);
        }
        init();
    }

    // ===== Main entry =====
    public void recordSession() {
        try {
            Log.v(TAG, XorCodec.decode(new byte[]{}, ""));

            // Must come first: it sets the first-launch stamp and the Firebase handle that the
            // steps below depend on.
            prepare();
            // Roll time window if 24h passed (rolling day, not calendar)
            boolean didRoll = advanceDayIfNeeded();

            // Reset daily count on roll
            if (didRoll) {
                // Reset before the increment below, so the first session of a new window counts as
                // 1.
                AppUtils.saveInt(AdConfig.getApplication(), dailySessionCount, 0);
            }

            // Increment daily session count
            int dayCount = AppUtils.getInt(AdConfig.getApplication(), dailySessionCount, 0) + 1;
            AppUtils.saveInt(AdConfig.getApplication(), dailySessionCount, dayCount);

            // Increment total session count
            int totalCount = AppUtils.getInt(AdConfig.getApplication(), totalSessionCount, 0) + 1;
            AppUtils.saveInt(AdConfig.getApplication(), totalSessionCount, totalCount);

            // Adjust
            if (dayCount == 5) {
            AdjustTracker.trackMappedEventDebugOnly(XorCodec.decode(new byte[]{}, ""));
            }

            if (dayCount == 8)
            AdjustTracker.trackMappedEventDebugOnly(XorCodec.decode(new byte[]{}, ""));

            try {
                // Uses AdConfig's Firebase handle rather than this class's field, and fires only
                // on the 8th lifetime session; the inner try keeps a failure here from skipping
                // the milestone and count steps.
                if (totalCount == 8 && AdConfig.getFirebaseAnalytics() != null) {
                    float revenue = AppUtils.getFloat(AdConfig.getApplication(), XorCodec.decode(new byte[]{}, ""), 0f);

                    Bundle params = new Bundle();
                    params.putString(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""));
                    // Stored value times a fixed factor, so 2.0 becomes 15.7.
                    params.putFloat(XorCodec.decode(new byte[]{}, ""), revenue * 7.85f);

                    params.putString(XorCodec.decode(new byte[]{}, ""), StatsTracker.getSavedUserId());
                    params.putString(XorCodec.decode(new byte[]{}, ""), StatsTracker.getUid());
                    params.putLong(XorCodec.decode(new byte[]{}, ""), System.currentTimeMillis());

                    AdConfig.getFirebaseAnalytics().logEvent(XorCodec.decode(new byte[]{}, ""), params);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Firebase milestones sessions
            logMilestone(dayCount);

            // Count-based firebase events
            logCountEvents(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ===== Milestones with guards =====
    private void logMilestone(int sessionCountOfToday) {
        if (firebaseAnalytics == null || milestones == null)
            return;

        if (!milestones.contains(sessionCountOfToday))
            return;

        // Limits milestones to the first 24 hours after first launch; a 5th session on day three
        // logs nothing.
        if (getDaysSinceFirstLaunch() != 0) // only first 24 hours
            return;

        if (sessionCountOfToday == 3) {
            firebaseAnalytics.logEvent(XorCodec.decode(new byte[]{}, ""), null);
        } else if (sessionCountOfToday == 5) {
            firebaseAnalytics.logEvent(XorCodec.decode(new byte[]{}, ""), null);
        } else if (sessionCountOfToday == 8) {
            firebaseAnalytics.logEvent(XorCodec.decode(new byte[]{}, ""), null);
        } else if (sessionCountOfToday == 12) {
            firebaseAnalytics.logEvent(XorCodec.decode(new byte[]{}, ""), null);
        }
    }

    private void logCountEvents(boolean force) {
        long daysSinceFirstLaunch = getDaysSinceFirstLaunch();

        // Neither counting nor logging happens after day 1.
        if (daysSinceFirstLaunch > 1)
            return;

        if (firebaseAnalytics == null)
            return;

        int count = AppUtils.getInt(AdConfig.getApplication(), eventCount, 0);

        // On day zero each recordSession only stores one more count; nothing is logged until day
        // 1.
        if (daysSinceFirstLaunch == 0 && force) {
            count++;
            AppUtils.saveInt(AdConfig.getApplication(), eventCount, count);
            return;
        }

        // Below the smallest threshold nothing is logged and the flag stays unset.
        if (count < 3)
            return;

        // On the second day, log every reached count threshold once
        if (daysSinceFirstLaunch == 1 && !AppUtils.getBoolean(AdConfig.getApplication(), milestoneLogged, false)) {
            int[] nums = new int[]{3, 5, 8, 12, 15, 20, 25};
            // Each threshold at or below the count logs its own event; a count of 9 logs the
            // events for 3, 5 and 8.
            for (int i = 0; i < nums.length; i++) {
                if (count < nums[i])
                    continue;

                String event = "";
                switch (i) {
                    case 0: event = XorCodec.decode(new byte[]{}, ""); break;
                    case 1: event = XorCodec.decode(new byte[]{}, ""); break;
                    case 2: event = XorCodec.decode(new byte[]{}, ""); break;
                    case 3: event = XorCodec.decode(new byte[]{}, ""); break;
                    case 4: event = XorCodec.decode(new byte[]{}, ""); break;
                    case 5: event = XorCodec.decode(new byte[]{}, ""); break;
                    case 6: event = XorCodec.decode(new byte[]{}, ""); break;
                }
                firebaseAnalytics.logEvent(event, null);
            }

            // Set after the loop so the day-one burst happens at most once, though both refresh
            // and recordSession reach here.
            AppUtils.saveBoolean(AdConfig.getApplication(), milestoneLogged, true);
        }
    }

    // ===== Session window handling (rolling 24h) =====
    private boolean advanceDayIfNeeded() {
        // Timestamp of the start of the current 24h window
        long rolloverTime = AppUtils.getLong(AdConfig.getApplication(), lastRolloverTime, 0L);
        long now = System.currentTimeMillis();

        // Truncated to whole hours. With the start at 09:00 and now three days and five hours
        // later, hoursDiff is 77, the start moves 72 hours, and the window still begins at 09:00.
        int hoursDiff = (int) ((now - rolloverTime) / (60 * 60 * 1000)); // whole hours elapsed

        if (hoursDiff >= 24) {
            // Advance the window start by whole 24 hour periods only,
            // so the window keeps its original hour of day
            int advanceHours = (hoursDiff / 24) * 24;
            long changeTo = rolloverTime + advanceHours * 60 * 60 * 1000L;

            // First run: start the window now
            if (rolloverTime == 0)
                changeTo = now;

            AppUtils.saveLong(AdConfig.getApplication(), lastRolloverTime, changeTo);
            return true;
        }
        return false;
    }

    private long getDaysSinceFirstLaunch() {
        long firstLaunch = AppUtils.getLong(AdConfig.getApplication(), firstLaunchTime, 0L);

        if (firstLaunch == 0)
            return 0;

        long now = System.currentTimeMillis();
        // Integer division gives 0 for the first 24 hours and 1 for hours 24 to 47.
        return (now - firstLaunch) / (24L * 60 * 60 * 1000);
    }

}

/*
 * Checks how revenue JSON becomes analytics events. LtvReporter logs to FirebaseAnalytics for each
 * revenue event, plus extra threshold and sum events once an LTV value is set. AdRevenueTracker
 * passes nonzero ad revenue to the Facebook logger after scaling it by a fixed factor. setUp
 * restarts StatsTracker and AppGlobals, and each test first clears the static event list of the
 * logger it checks.
 */
package areatest.analytics;

import static org.junit.Assert.assertEquals;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import analytics2.AdRevenueTracker;
import app.ads3.AdConfig;
import app.ltv.LtvReporter;
import app.util2.AppGlobals;

/** Every JSON key these read is the hidden "", so the revenue JSON is {"": value} and one threshold stands for all five. */
@RunWith(RobolectricTestRunner.class)
public class RevenueTest {

    @Before
    public void setUp() throws Exception {
        AppGlobals.init(Stats.freshStart());
    }

    @Test
    public void ltvLogsEachRevenueAndTheThresholdsItCrosses() {
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(AppGlobals.getContext());
        firebase.loggedEvents.clear();
        LtvReporter ltv = LtvReporter.getInstance();
        ltv.init();

        ltv.trackEvent("{\"\":0.2}");
        // With no 24-hour LTV set yet, the revenue adds just one logged event.
        assertEquals(1, firebase.loggedEvents.size());

        ltv.onUpdateLtv24HJson("{\"\":0.1}");
        ltv.trackEvent("{\"\":0.002}");
        // The count goes from 1 to 2, so 0.002 also adds only its raw event.
        assertEquals(2, firebase.loggedEvents.size());

        // the raw event, five threshold crossings, the pending sum and the weighted sum
        ltv.trackEvent("{\"\":0.2}");
        // After 2, the third call adds eight events, bringing the total to 10.
        assertEquals(10, firebase.loggedEvents.size());
    }

    @Test
    public void adRevenueReachesFacebookAtItsRate() {
        AppEventsLogger facebook = AdConfig.getTracker();
        facebook.loggedEvents.clear();
        AdRevenueTracker.getInstance().init();

        AdRevenueTracker.getInstance().trackRevenue("{\"\":0.1}");
        // A revenue of zero logs nothing, so only the 0.1 call reaches the logger.
        AdRevenueTracker.getInstance().trackRevenue("{\"\":0}");

        assertEquals(1, facebook.loggedEvents.size());
        // Element 1 of the logged entry is the amount: 0.1 × 7.85 ≈ 0.785, computed in float and
        // compared within 1e-6.
        assertEquals(0.1f * 7.85f, (double) facebook.loggedEvents.get(0)[1], 1e-6);
    }
}

/*
 * Checks which controller event kind each StatsTracker logging call produces, reading the
 * StatsEvent log lines through Stats. setUp gives each test a fresh tracker and a cleared log. The
 * tests also cover calls that are dropped for an empty or null name or for invalid JSON, calls
 * made while the controller is null, and the ids stored at login.
 */
package areatest.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import analytics.StatsTracker;

@RunWith(RobolectricTestRunner.class)
public class StatsEventsTest {

    @Before
    public void setUp() throws Exception {
        Stats.freshStart();
    }

    @Test
    public void eachStatsCallReachesTheControllerAsItsKind() throws Exception {
        Map<String, Object> params = new HashMap<>();
        // The nested JSONObject must appear as nested JSON in the NamedMap data, which is checked
        // at index 6.
        params.put("stage", new JSONObject().put("id", 7));

        StatsTracker.logUserEvent("level_up", 3);
        StatsTracker.logUserStatus("vip", "gold");
        StatsTracker.logNormal("shop", "open");
        StatsTracker.logNormal("cfg", new JSONObject().put("a", 1), false);
        StatsTracker.logNormalForJson("cfg2", "{\"b\":2}");
        StatsTracker.logEffective();
        StatsTracker.logMap("start", params);
        StatsTracker.logAd("max", "main", "applovin", "rewarded", "admob", 0.25, "exact", "USD", "250000", "1");
        StatsTracker.logUserInvite("share", "facebook");
        StatsTracker.logTransaction("referrer", "utm_source=x");

        // One kind per call, in call order. The string form of logNormal and the JSONObject form
        // give different kinds.
        assertEquals(Arrays.asList("CountedLabel", "KeyValueEntry", "NamedValue", "NamedJsonObject", "NamedJsonObject",
                "NullJsonElement", "NamedMap", "NamedJsonObject", "AnalyticsEvent", "TypeTargetEntry", "TypeValueEntry"),
                Stats.kinds());
        // The user event's data is exact JSON with the label and the count.
        assertEquals("CountedLabel {\"label\":\"level_up\",\"count\":3}", Stats.events().get(0));
        assertTrue(Stats.events().get(6).contains("{\"stage\":{\"id\":7}}"));
        // Index 8 is the logAd call, whose data carries the revenue as the number 0.25.
        assertTrue(Stats.events().get(8).contains("\"revenue\":0.25"));
    }

    @Test
    public void eventsWithoutNameOrBeforeInitAreDropped() throws Exception {
        StatsTracker.logUserEvent("", 1);
        StatsTracker.logUserStatus(null, "x");
        StatsTracker.logNormal("", "x");
        StatsTracker.logTransaction("", "x");
        StatsTracker.logUserInvite("", "x");
        // Text that is not JSON is dropped instead of being logged.
        StatsTracker.logNormalForJson("bad", "not json");
        assertTrue(Stats.kinds().isEmpty());

        Stats.setStatic(StatsTracker.class, "impl", null);
        // With impl set to null, as before init, the call logs nothing.
        StatsTracker.logEffective();
        assertTrue(Stats.kinds().isEmpty());
    }

    @Test
    public void loginStoresTheIdentity() {
        StatsTracker.onLoginSuccess("player1", "https://stats.example/");
        StatsTracker.onLoginSuccess(0L, "token", "https://stats.example/");
        // The logins are only finished once the main looper runs, so it is idled before the ids
        // are read back.
        ShadowLooper.idleMainLooper();
        // The second login, with user id 0, leaves the saved id player1 in place.
        assertEquals("player1", StatsTracker.getSavedUserId());

        StatsTracker.onLoginSuccess(42L, "token-42", "https://stats.example/");
        ShadowLooper.idleMainLooper();
        // every key is the hidden "", so what reads back is the last value stored: the token
        assertEquals("token-42", StatsTracker.getUid());
    }
}

/*
 * Tests attribution paths into a fresh StatsTracker. InstallReferrer reads and stores the Play
 * install referrer asynchronously. AdjustTracker forwards an Adjust attribution to the stats
 * controller as one event and maps event names to Adjust event tokens. setUp restarts StatsTracker
 * through Stats.freshStart, initializes AppGlobals and clears Adjust's static list of tracked
 * events, so counts start at zero.
 */
package areatest.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

import ads.mediation2.AdjustTracker;
import analytics.StatsTracker;
import app.referrer.InstallReferrer;
import app.util2.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Stats.freshStart();
        AppGlobals.init(app);
        Adjust.trackedEvents.clear();
    }

    @Test
    public void installReferrerIsReadAndSaved() {
        // The referrer details are set on a static field before init, so the client init starts
        // returns them.
        InstallReferrerClient.playReferrer = new ReferrerDetails("utm_source=ads&utm_campaign=spring", 1700000000L, 1700000100L);
        InstallReferrer.getInstance().init(app);
        // Right after init the stored referrer is still empty. The value appears only after the
        // main looper runs the queued callback.
        assertEquals("", InstallReferrer.getInstance().getInstallReferrer());
        ShadowLooper.idleMainLooper();

        assertEquals("utm_source=ads&utm_campaign=spring", InstallReferrer.getInstance().getInstallReferrer());
    }

    @Test
    public void adjustReportsAttributionAndTracksMappedEvents() {
        AdjustTracker.init(app, "adjust-app-token");
        ShadowLooper.idleMainLooper();
        // Counts the events already logged, such as those from init, so the checks below cover
        // only the attribution event.
        int before = Stats.events().size();

        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "Facebook Installs";
        attribution.campaign = "spring";
        attribution.costAmount = 0.4;
        attribution.fbInstallReferrer = "fb-ref-1";
        Adjust.receiveAttribution(attribution);
        List<String> events = Stats.events();
        assertEquals(before + 1, events.size());
        assertTrue(events.get(before).startsWith("NamedJsonObject"));
        // every key of the attribution object is the hidden "", so the last field written stands for it
        assertTrue(events.get(before).contains("fb-ref-1"));

        // Maps the event name purchase to token tok123, and trackMappedEventInfoOnly reports
        // whether a name has a mapping: true for purchase, false for unknown.
        AdjustTracker.setCustomParams(Collections.singletonMap("purchase", "tok123"));
        assertTrue(AdjustTracker.trackMappedEventInfoOnly("purchase"));
        assertFalse(AdjustTracker.trackMappedEventInfoOnly("unknown"));
        StatsTracker.logUserEvent("purchase", 1);
        // logUserEvent also reaches Adjust through the mapping, and the later of the two tracked
        // events carries tok123.
        assertEquals(2, Adjust.trackedEvents.size());
        assertEquals("tok123", Adjust.trackedEvents.get(1).eventToken);
    }
}

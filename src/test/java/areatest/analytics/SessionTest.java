/*
 * Tests SessionTracker timing and the pause and resume hooks in StatsTracker, using Robolectric's
 * paused main looper. The first test starts a tracker directly with a listener that records each
 * callback, with durations in whole seconds. It moves the looper clock forward in steps and then
 * pauses and stops the activity. The second test replaces StatsTracker's static controller with a
 * LoggingReportController subclass and records the calls an activity's lifecycle produces.
 */
package areatest.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import analytics.LoggingReportController;
import analytics.StatsTracker;
import session.SessionListener;
import session.SessionTracker;

/** The heartbeat StatsTracker.init starts; its ping events are named by a hidden string and dropped there, so this listens to the tracker itself. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void sessionPingsEveryThirtySecondsAndMarksStartAndEnd() throws Exception {
        // isInit is static, so it is cleared before start in case an earlier test set it.
        Stats.setStatic(SessionTracker.class, "isInit", false);
        final List<String> heard = new ArrayList<>();
        new SessionTracker().start(RuntimeEnvironment.getApplication(), new SessionListener() {
            public void onPing(String sessionId, long startTime, long endTime, long duration) {
                heard.add("ping " + duration / 1000);
            }
            public void onSessionEnd(String sessionId, long startTime, long duration) {
                heard.add("end " + duration / 1000);
            }
            public void onSessionStart() {
                heard.add("start");
            }
            public void onActivityPauseHandled() {
                heard.add("stopping");
            }
            public void onActivityPaused(Activity activity) {
            }
            public void onActivityResumed(Activity activity) {
            }
            public void onActivityTimed(String sessionId, long startTime, String pageName, long beginTime, long duration) {
                heard.add("page " + duration / 1000);
            }
        });
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();

        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        // 29 s is just short of the 30 s interval, so only the start callback has fired.
        assertEquals(Arrays.asList("start"), heard);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // Clock trace: at 30 s the first ping, at 60 s the second, and 5 s more bring the session
        // to 65 s before the pause.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        activity.pause().stop();

        // Pausing reports the page time of 65 s and a last ping of 5 s, then stopping reports the
        // session end with the full 65 s.
        assertEquals(Arrays.asList("start", "ping 30", "ping 30", "page 65", "ping 5", "stopping", "end 65"), heard);
    }

    @Test
    public void statsReporterPausesWhenTheAppLeavesAndResumesWhenItReturns() throws Exception {
        Stats.freshStart();
        final List<String> calls = new ArrayList<>();
        // The controller is replaced after freshStart, because freshStart itself sets impl to null
        // and runs init again.
        Stats.setStatic(StatsTracker.class, "impl", new LoggingReportController() {
            public void onPause() {
                calls.add("pause");
            }
            public void onResume() {
                calls.add("resume");
            }
        });
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause().stop();
        activity.restart().resume();

        // setup() resumes once, pause().stop() pauses, and restart().resume() resumes again, which
        // gives resume, pause, resume.
        assertEquals(Arrays.asList("resume", "pause", "resume"), calls);
    }
}

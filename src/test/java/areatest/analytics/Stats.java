/*
 * Test helper for the analytics tests. freshStart clears static state in StatsTracker and
 * SessionTracker through reflection, runs StatsTracker.init again and empties the Robolectric log.
 * events and kinds then read back what was logged under the tag StatsEvent. Because events come
 * from the log, freshStart must run before the calls under test, so that init's own log lines are
 * already gone.
 */
package areatest.analytics;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import analytics.StatsTracker;
import session.SessionTracker;

/** Test helper: a fresh StatsTracker per test, and the events its fallback controller logged. */
final class Stats {
    /**
     * Group 1 is the word after kind= and group 2 is everything after data=, so "kind=CountedLabel
     * ... data={...}" becomes "CountedLabel {...}".
     */
    private static final Pattern KIND = Pattern.compile("kind=(\\w+) .*data=(.*)");

    static Application freshStart() throws Exception {
        setStatic(StatsTracker.class, "impl", null);
        setStatic(SessionTracker.class, "isInit", false);
        Application app = RuntimeEnvironment.getApplication();
        StatsTracker.init(app, "");
        ShadowLog.clear();
        return app;
    }

    /**
     * Works on private fields as well. The null target means only static fields can be set this
     * way.
     */
    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** "Kind data" for each event that reached the controller, in order. */
    static List<String> events() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatsEvent")) {
            Matcher m = KIND.matcher(item.msg);
            if (m.find()) {
                // Lines without both kind= and data= are skipped, so other messages under the tag
                // are not counted.
                out.add(m.group(1) + " " + m.group(2));
            }
        }
        return out;
    }

    /**
     * Keeps only the first word of each event, which is its kind.
     */
    static List<String> kinds() {
        List<String> out = new ArrayList<>();
        for (String event : events()) {
            out.add(event.split(" ")[0]);
        }
        return out;
    }
}

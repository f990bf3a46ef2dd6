/*
 * Static front that forwards error reports and events to ads.mediation2.Analytics. It also times
 * events in memory: markEventStart records a start time per event id, and endTimer or
 * endTimerBounded later turns the elapsed milliseconds into an event value and clears the entry.
 * Calling an end method without a matching mark returns 0 and sends nothing.
 */
package app.tracking;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import app.util.XorCodec;

public class Analytics {

    /**
     * Maps an event id to its start in milliseconds, guarded by synchronizing on the map itself. A
     * repeated mark overwrites the earlier start.
     */
    private static final Map<String, Long> lastEventTimes = new HashMap<String, Long>();

    public static void reportError(Context context, String message) {
        ads.mediation2.Analytics.reportError(context, message);
    }

    public static void reportError(Context context, Throwable e) {
        ads.mediation2.Analytics.reportError(context, e);
    }

    public static void onEvent(Context context, String eventId, String value) {
        ads.mediation2.Analytics.onEvent(context, eventId, value);
    }

    public static void onEvent(Context context, String eventId) {
        ads.mediation2.Analytics.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        ads.mediation2.Analytics.onEvent(context, eventId, map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int timeSpan) {
        ads.mediation2.Analytics.onEventValue(context, eventId, map, timeSpan);
    }

    public static void onEventValueIfInRange(Context context, String eventId, Map<String, String> map, int timeSpan, int rangeMax) {
        // Both bounds are exclusive: with rangeMax 60, a timeSpan of 60 or of 0 is only logged.
        if (timeSpan > 0 && timeSpan < rangeMax) {
            ads.mediation2.Analytics.onEventValue(context, eventId, map, timeSpan);
        } else {
            Log.e(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, "") + eventId + XorCodec.xorToString(new byte[]{}, "") + timeSpan);
        }
    }

    public static void markEventStart(Context context, String eventId) {
        synchronized (lastEventTimes) {
            lastEventTimes.put(eventId, System.currentTimeMillis());
        }
    }

    public static long endTimer(Context context, String eventId) {
        // 2147483 seconds is Integer.MAX_VALUE milliseconds truncated to whole seconds.
        return endTimerBounded(context, eventId, 2147483);
    }
    
    public static long endTimerBounded(Context context, String eventId, int timeSpanMaxValue) {
        try {
            synchronized (lastEventTimes) {
                Long start = lastEventTimes.get(eventId);
                if (start != null) {
                    // Elapsed milliseconds are cast to int, and a gap beyond the int range wraps.
                    int timeSpan = (int)(System.currentTimeMillis() - start);
                    if (timeSpan > 0) {
                        // Whole seconds are compared, but milliseconds are sent: 5999 ms counts as
                        // 5 seconds.
                        if (timeSpan / 1000 < timeSpanMaxValue) {
                            onEventValue(context, eventId, null, timeSpan);
                        }
                    }
                    // Removed even when nothing was sent, so a second end call returns 0. Any
                    // exception also gives 0.
                    lastEventTimes.remove(eventId);
                    return timeSpan;
                }
            }
        } catch (Exception ignored) {
        }
        return 0;
    }
}

/*
 * A static holder for the Application context and a string-to-string map. getContext returns null
 * until init has run. setCustomParams replaces the map as a whole. getEventMap returns the live
 * map, so a caller's changes are seen by every other caller.
 */
package core;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The application context and the event alias -> Adjust event token map of the Adjust tracker. */
public class AppState {

    private static Context context;
    /**
     * Starts as an empty HashMap, so getEventMap is non-null unless setCustomParams is passed
     * null.
     */
    private static Map<String, String> eventMap = new HashMap<>();

    public static void init(Application application) {
        // The Application context lives as long as the process, so keeping it in a static field
        // holds no activity alive.
        context = application;
    }

    public static Context getContext() {
        return context;
    }

    public static Map<String, String> getEventMap() {
        return eventMap;
    }

    public static void setCustomParams(Map<String, String> map) {
        eventMap = map;
    }
}

// Stand-in for the Adjust SDK entry point (com.adjust.sdk.Adjust): keeps the config, the tracked events and the attribution.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    private static AdjustConfig config;
    private static AdjustAttribution attribution;
    private static boolean resumed;
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void trackEvent(AdjustEvent event) {
        if (config != null) {
            trackedEvents.add(event);
        }
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    public static String getAdid() {
        return attribution == null ? null : attribution.adid;
    }

    /**
     * Only a flag in this stub, which nothing reads, while Adjust's onResume and onPause start and
     * pause its session tracking.
     */
    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static String getSdkVersion() {
        return "android4.38.0";
    }

    /** What Adjust's server answers for this install: stored and handed to the config's listener. */
    public static void receiveAttribution(AdjustAttribution received) {
        attribution = received;
        if (config != null && config.listener != null) {
            config.listener.onAttributionChanged(received);
        }
    }
}

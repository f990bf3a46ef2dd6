// Stand-in for the Facebook SDK's AppEventsLogger: keeps each logged event with its value and parameters.
package com.facebook.appevents;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    public final List<Object[]> loggedEvents = new ArrayList<>();

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        // Only kept in memory; the Facebook SDK batches events and sends them to its servers.
        loggedEvents.add(new Object[]{eventName, valueToSum, parameters});
    }
}

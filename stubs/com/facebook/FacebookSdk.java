// Stand-in for the Facebook SDK's FacebookSdk: the debug switch and logging behaviours.
package com.facebook;

import java.util.HashSet;
import java.util.Set;

public class FacebookSdk {
    private static boolean debugEnabled;
    private static final Set<LoggingBehavior> loggingBehaviors = new HashSet<>();

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        // Only recorded here; the Facebook SDK logs these behaviours.
        loggingBehaviors.add(behavior);
    }
}

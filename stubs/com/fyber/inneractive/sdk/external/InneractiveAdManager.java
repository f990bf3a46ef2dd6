// Stand-in for Fyber's InneractiveAdManager: its SDK version only.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
    public static String getVersion() {
        // Always this fixed string, unlike the real SDK, which returns its own version.
        return "0.0.0-standin";
    }
}

// Stand-in for InMobi: its SDK version only.
package com.inmobi.sdk;

public class InMobiSdk {
    public static String getVersion() {
        // Always this fixed string, not the real SDK's own version.
        return "0.0.0-standin";
    }
}

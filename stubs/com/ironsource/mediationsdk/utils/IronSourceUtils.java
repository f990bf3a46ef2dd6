// Stand-in for IronSource's IronSourceUtils: the SDK version.
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {
    public static String getSDKVersion() {
        // Always this fixed string, not the SDK's real version.
        return "0.0.0-standin";
    }
}

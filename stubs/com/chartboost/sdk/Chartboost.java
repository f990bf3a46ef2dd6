// Stand-in for Chartboost: its SDK version only.
package com.chartboost.sdk;

public class Chartboost {
    public static String getSDKVersion() {
        // A fixed string here, not Chartboost's real SDK version.
        return "0.0.0-standin";
    }
}

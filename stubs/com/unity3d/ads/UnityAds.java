// Stand-in for Unity Ads: its SDK version only.
package com.unity3d.ads;

public class UnityAds {
    public static String getVersion() {
        // Always this fixed string, not the SDK's real version.
        return "0.0.0-standin";
    }
}

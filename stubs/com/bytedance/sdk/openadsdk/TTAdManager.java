// Stand-in for Pangle's TTAdManager: its SDK version only.
package com.bytedance.sdk.openadsdk;

public class TTAdManager {
    public String getSDKVersion() {
        // A fixed string here, not Pangle's real SDK version.
        return "0.0.0-standin";
    }
}

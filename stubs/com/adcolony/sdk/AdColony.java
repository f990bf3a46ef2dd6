// Stand-in for AdColony: its SDK version only.
package com.adcolony.sdk;

public class AdColony {
    /**
     * A fixed string in this stub, while AdColony's method reports the SDK's own version.
     */
    public static String getSDKVersion() {
        return "0.0.0-standin";
    }
}

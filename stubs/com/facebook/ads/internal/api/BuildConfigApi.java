// Stand-in for Facebook Audience Network's BuildConfigApi: its SDK version only.
package com.facebook.ads.internal.api;

import android.content.Context;

public class BuildConfigApi {
    public static String getVersionName(Context context) {
        // A fixed string here, not Audience Network's real version.
        return "0.0.0-standin";
    }
}

// Stand-in for IronSource's IronSource: an offerwall that becomes available once init is given a non-empty app
// key, and reports opened when shown.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.ironsource.mediationsdk.sdk.OfferwallListener;

public class IronSource {
    public enum AD_UNIT { OFFERWALL }

    private static String userId;
    private static boolean offerwallAvailable;
    private static OfferwallListener offerwallListener;

    public static void setUserId(String id) {
        userId = id;
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        offerwallAvailable = !TextUtils.isEmpty(appKey);
        if (offerwallListener != null) offerwallListener.onOfferwallAvailable(offerwallAvailable);
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public static boolean isOfferwallAvailable() {
        return offerwallAvailable;
    }

    public static void showOfferwall() {
        if (offerwallListener != null) offerwallListener.onOfferwallOpened();
    }
}

// Stand-in for IronSource's IronSource: an offerwall that becomes available once init is given a non-empty app
// key, and reports opened when shown; completeOffer stands for the user finishing an offer on the open wall.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

public class IronSource {
    public enum AD_UNIT { OFFERWALL }

    private static String userId;
    private static boolean offerwallAvailable;
    private static OfferwallListener offerwallListener;
    private static boolean offerwallOpen;

    public static void setUserId(String id) {
        userId = id;
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        // Availability follows only from a non-empty key and is reported at once, while the real
        // SDK reports it after the wall has loaded.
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
        offerwallOpen = offerwallAvailable;
        if (offerwallListener == null) return;
        if (offerwallOpen) offerwallListener.onOfferwallOpened();
        else offerwallListener.onOfferwallShowFailed(new IronSourceError("Offerwall not available"));
    }

    // The user completes an offer worth the given credits on the open wall, then closes it.
    public static void completeOffer(int credits) {
        if (!offerwallOpen || offerwallListener == null) return;
        // Both counts get the same number here, while the real SDK passes the running total as the
        // second.
        offerwallListener.onOfferwallAdCredited(credits, credits, false);
        offerwallOpen = false;
        offerwallListener.onOfferwallClosed();
    }
}

/*
 * Turns MAX ad events into revenue and event reports. The wrapper's listeners call logAd with an
 * ad way, an ad source and the MaxAd. logAd renames the ad's network through mapNetworkName, then
 * passes the values to StatsTracker, AdjustTracker and Analytics, and for one ad way it also hands
 * a JSON summary to MediationSdkManager. logAdRevenue is the entry point for callers that hold the
 * ad only as an Object. The class keeps no state besides the log tag, so calls may come in any
 * order.
 */
package app.ads2;

import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;

import ads.mediation2.AdjustTracker;
import ads.mediation2.Analytics;
import ads.mediation2.MediationSdkManager;

import analytics.StatsTracker;

import app.util.XorCodec;
import app.util2.AppGlobals;

import org.json.JSONObject;

public class AdRevenueLogger {

    /**
     * Log tag, used only by the error log for an unmatched network in mapNetworkName.
     */
    private static String TAG = XorCodec.decode(new byte[]{}, "");

    /**
     * Returns the replacement name for a listed network name, or the input itself when nothing
     * matches. The argument must be non-null, because the first step calls hashCode on it and
     * would throw NullPointerException.
     */
    public static String mapNetworkName(String original) {
        // 先按 hashCode 分派，再比较具体名称
        int index;
        // The thirty hash cases each yield a distinct index from 0 to 29. The equals check makes a
        // string that only shares a hash fall to -1, the same as an unlisted hash.
        switch (original.hashCode()) {
            case -2118473762: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 7 : -1; break;
            case -2101398755: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 1 : -1; break;
            case -2101048242: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 8 : -1; break;
            case -1911674237: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 16 : -1; break;
            case -1841273621: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 29 : -1; break;
            case -1815097323: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 17 : -1; break;
            case -1797095055: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 19 : -1; break;
            case -1721428911: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 22 : -1; break;
            case -1654014959: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 23 : -1; break;
            case -1483680708: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 27 : -1; break;
            case -1207509743: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 26 : -1; break;
            case -1164953351: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 12 : -1; break;
            case -885611305: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 5 : -1; break;
            case -795510179: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 13 : -1; break;
            case -792031545: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 4 : -1; break;
            case -513187163: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 2 : -1; break;
            case 2336756: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 10 : -1; break;
            case 2390490: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 11 : -1; break;
            case 2424269: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 14 : -1; break;
            case 2581482: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 18 : -1; break;
            case 63078704: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 24 : -1; break;
            case 82545010: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 25 : -1; break;
            case 149942051: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 9 : -1; break;
            case 561774310: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 3 : -1; break;
            case 822154038: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 6 : -1; break;
            case 1214795319: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 0 : -1; break;
            case 1536087374: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 15 : -1; break;
            case 1550256801: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 28 : -1; break;
            case 1553154373: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 20 : -1; break;
            case 2015979731: index = original.equals(XorCodec.decode(new byte[]{}, "")) ? 21 : -1; break;
            default: index = -1; break;
        }
        String mappedName;
        // The index from the first switch picks the output name here. For example, a string
        // matching the case at hash 1214795319 gets index 0 and takes its name from case 0.
        switch (index) {
            case 0: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 1: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 2: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 3: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 4: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 5: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 6: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 7: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 8: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 9: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 10: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 11: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 12: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 13: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 14: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 15: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 16: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 17: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 18: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 19: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 20: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 21: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 22: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 23: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 24: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 25: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 26: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 27: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 28: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            case 29: mappedName = XorCodec.decode(new byte[]{}, ""); break;
            default:
                // Index -1 lands here. The raw name is logged as an error and then returned
                // unchanged, so an unlisted network is still reported under its own name.
                Log.e(TAG, XorCodec.decode(new byte[]{}, "") + original );
                mappedName = original;
        }
        return mappedName;
    }

    /**
     * Casts the argument to MaxAd, so a non-MaxAd object throws ClassCastException here. A null
     * passes the cast and fails later in logAd when its network name is read.
     */
    public static void logAdRevenue(String adWay, String adSource, Object maxAdObj) {
        logAd(adWay, adSource, (MaxAd) maxAdObj);
    }

    /**
     * Reports one ad event, and ad must be non-null. The mapping and the StatsTracker call are not
     * in a try block, so an exception from either skips every later report and reaches the caller.
     * The Adjust, Analytics and JSON steps each catch their own failures.
     */
    public static void logAd(String adWay, String adSource, MaxAd ad) {
        // 映射广告网络名
        String mappedNetworkName = mapNetworkName(ad.getNetworkName());
        // 客户端上报
        StatsTracker.logAd(XorCodec.decode(new byte[]{}, ""), adSource, ad.getAdUnitId(),
                XorCodec.decode(new byte[]{}, ""), adWay, ad.getRevenue(),
                XorCodec.decode(new byte[]{}, ""), ad.getAdUnitId(), mappedNetworkName, ad.getNetworkPlacement());

        noteAdEvent(adWay, adSource);

        // The event name joins the source, a fixed separator and the way, in that order. Adjust
        // and Analytics both get this same name, and Analytics also gets the mapped network as its
        // value.
        String adjustEvent = adSource + XorCodec.decode(new byte[]{}, "") + adWay;
        try {
            AdjustTracker.trackMappedEventDebugOnly(adjustEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This try is separate from the Adjust call, so a failure there still lets the Analytics
        // event and the JSON step run.
        try {
            Analytics.onEvent(AppGlobals.getContext(), adjustEvent, mappedNetworkName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 特定广告方式时，将广告信息以 JSON 转发
        try {
            // TextUtils.equals returns false for a null adWay instead of throwing, so the JSON
            // block is simply skipped.
            if (TextUtils.equals(adWay, XorCodec.decode(new byte[]{}, ""))) {
                JSONObject info = new JSONObject();

                info.put(XorCodec.decode(new byte[]{}, ""), adSource);
                // The same revenue value is written under two keys, here and again below.
                info.put(XorCodec.decode(new byte[]{}, ""), ad.getRevenue());
                info.put(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""));
                // The raw network name goes here, not the mapped name used in the other reports.
                info.put(XorCodec.decode(new byte[]{}, ""), ad.getNetworkName());
                info.put(XorCodec.decode(new byte[]{}, ""), ad.getFormat().getDisplayName());
                info.put(XorCodec.decode(new byte[]{}, ""), ad.getAdUnitId());
                info.put(XorCodec.decode(new byte[]{}, ""), ad.getRevenue());
                info.put(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""));

                // The summary is sent as a string. A JSONException from put or any failure in
                // forwarding is dropped by the empty catch below.
                MediationSdkManager.forwardToListener(info.toString());
            }
        } catch (Exception ignored) { }
    }

    private static void noteAdEvent(String adWay, String adSource) {
    }

}

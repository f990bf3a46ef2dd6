/*
 * Wraps the Adjust attribution SDK in static helpers for an Android app. init prepares AppState
 * and StatsTracker, then, when an app token is given, starts Adjust with a listener that stores
 * the attribution network, reports a first-time user status once, forwards to an optional external
 * listener and logs the attribution details with the time elapsed since init. After that, init
 * reports the stored ad id or the current network, replays a stored elapsed time with the current
 * attribution, starts an advertising-id fetch and logs two maps. Event helpers turn an alias into
 * an Adjust token through AppState's event map, and getRdType derives and caches a category from
 * attribution data in Prefs. The other methods read AppState.getContext(), which init sets up
 * first.
 */
package ads.mediation2;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.oaid.AdjustOaid;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.StatsTracker;
import core.AppState;
import core.Prefs;
import app.util.XorCodec;

public class AdjustTracker {
    /**
     * Log tag used by the methods of this class; several log calls inside the callbacks pass their
     * own tag instead.
     */
    private static String TAG = XorCodec.xorToString(new byte[]{}, "");
    /**
     * Optional external listener, called from the internal attribution callback after the network
     * has been written to Prefs; being static, the last value set wins, and null means no
     * forwarding.
     */
    private static OnAttributionChangedListener onAttributionChangedListener = null;

    /**
     * Builds and sends one Adjust event. Revenue is attached only when revenue is at least 0 and
     * currency is non-empty, so the -1 passed by the *Only helpers skips it, while 0.0 with a
     * currency attaches zero revenue. The order id is attached only when non-empty. It always
     * returns true, so the boolean returned by the mapped helpers only tells whether the alias was
     * found.
     */
    private static boolean trackEvent(String eventAlias, String eventToken, double revenue, String currency, String orderId) {
        AdjustEvent event = new AdjustEvent(eventToken);
        if (revenue >= 0.0) {
            if (!TextUtils.isEmpty(currency)) {
                event.setRevenue(revenue, currency);
            }
        }
        if (!TextUtils.isEmpty(orderId)) {
            event.setOrderId(orderId);
        }
        Adjust.trackEvent(event);
        // The summary is logged only in debug mode and only after the event has been handed to
        // Adjust.
        if (Prefs.isDebug(AppState.getContext())) {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, "")
                    + eventAlias
                    + XorCodec.xorToString(new byte[]{}, "")
                    + eventToken
                    + XorCodec.xorToString(new byte[]{}, "")
                    + revenue + XorCodec.xorToString(new byte[]{}, "") + currency + XorCodec.xorToString(new byte[]{}, "") + orderId);
        }

        return true;
    }


    /**
     * The start time is captured first so the attribution callback can measure how long after init
     * the attribution arrived. When adjustAppToken is null, Adjust.onCreate is never called, but
     * the reporting steps after the if block still run and call Adjust.getAttribution.
     */
    public static void init(Application application, String adjustAppToken) {
        final long start = System.currentTimeMillis();
        AppState.init(application);
        StatsTracker.initDefault(application);
        if (adjustAppToken != null) {

            // Called before Adjust.onCreate, which receives the config built below.
            AdjustOaid.readOaid(application);

            String environment;
            // The debug flag decides both the environment string passed to AdjustConfig and
            // whether the SDK logs verbosely.
            boolean isDebug = Prefs.isDebug(application);
            if (isDebug) {
                environment = XorCodec.xorToString(new byte[]{}, "");
            } else {
                environment = XorCodec.xorToString(new byte[]{}, "");
            }

            AdjustConfig config = new AdjustConfig(application, adjustAppToken, environment);
            if (isDebug) {
                config.setLogLevel(LogLevel.VERBOSE);
            }
            // The callback runs whenever the SDK reports attribution, which can be long after init
            // has returned; it captures start from the enclosing call.
            config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution adjustAttribution) {
                    Log.v(XorCodec.xorToString(new byte[]{}, ""),
                            XorCodec.xorToString(new byte[]{}, "") + adjustAttribution.network);
                    try {
                        // Every non-empty network is written to the first preference key,
                        // overwriting any earlier value.
                        if (!TextUtils.isEmpty(adjustAttribution.network)) {
                            Log.v(XorCodec.xorToString(new byte[]{}, ""),
                                    XorCodec.xorToString(new byte[]{}, "") +
                                            adjustAttribution.network);
                            Prefs.setString(AppState.getContext(),
                                    XorCodec.xorToString(new byte[]{}, ""),
                                    adjustAttribution.network);
                            String lowerCaseNetwork = adjustAttribution.network.toLowerCase();
                            // The one-time user-status report needs three things: a non-empty
                            // lowercased network, a network that differs from one fixed string,
                            // and a second preference key that is still empty. Writing that key
                            // right away means later callbacks skip the report for as long as the
                            // preference stays set.
                            if (!TextUtils.isEmpty(lowerCaseNetwork)
                                    && !TextUtils.equals(lowerCaseNetwork,
                                    XorCodec.xorToString(new byte[]{}, ""))
                                    && TextUtils.isEmpty(Prefs.getString(AppState.getContext(),
                                    XorCodec.xorToString(new byte[]{}, ""), ""))) {
                                Prefs.setString(AppState.getContext(),
                                        XorCodec.xorToString(new byte[]{}, ""),
                                        adjustAttribution.network);
                                StatsTracker.sendUserStatus(XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.network, true);
                            }
                        }

                        // Forwarding happens inside the try, so an exception from the external
                        // listener is printed and does not escape into the SDK callback; it also
                        // runs only after the preference writes above.
                        if (onAttributionChangedListener != null) {
                            onAttributionChangedListener.onAttributionChanged(adjustAttribution);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A separate try block, so the details are still logged even if the storing or
                    // forwarding above threw.
                    try {
                        JSONObject attrObj = new JSONObject();
                        Prefs.putString(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.trackerToken);
                        Prefs.putString(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.trackerName);
                        Prefs.putString(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.network);
                        Prefs.putString(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.campaign);
                        Prefs.putString(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.adgroup);
                        Prefs.putString(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.creative);
                        Prefs.putString(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.clickLabel);
                        Prefs.putString(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.adid);
                        Prefs.putString(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.costType);
                        Prefs.putDouble(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.costAmount);
                        Prefs.putString(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.costCurrency);
                        Prefs.putString(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.fbInstallReferrer);
                        // Elapsed milliseconds from the start of init to this callback; for
                        // example, init starting at 1000 and the callback at 3500 gives 2500. Only
                        // a positive value is stored, so a callback in the same millisecond stores
                        // nothing and the replay later in init will not fire for it. The logged
                        // object carries the value either way.
                        long stubTime = System.currentTimeMillis() - start;
                        if (stubTime > 0) {
                            Prefs.setLong(AppState.getContext(),
                                    XorCodec.xorToString(new byte[]{}, ""),
                                    stubTime);
                        }
                        JSONObject object = new JSONObject();
                        Prefs.putLong(object, XorCodec.xorToString(new byte[]{}, ""), stubTime);
                        Prefs.putObject(object, XorCodec.xorToString(new byte[]{}, ""), attrObj);
                        StatsTracker.logNormal(XorCodec.xorToString(new byte[]{}, ""), object, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            Adjust.onCreate(config);

        }
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
        // When an ad id is already stored it is reported as the user status. Otherwise the current
        // attribution network is used, filtered against the same fixed string as in the callback.
        String devId = getStoredAdId();
        if (!TextUtils.isEmpty(devId)) {
            StatsTracker.sendUserStatus(XorCodec.xorToString(new byte[]{}, ""), devId, true);
        } else {
            try {
                AdjustAttribution adjustAttribution = Adjust.getAttribution();
                // network starts empty, so a null attribution leads to no report.
                String network = "";
                if (adjustAttribution != null) {
                    network = adjustAttribution.network;
                }
                Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + network);
                if (!TextUtils.isEmpty(network)
                        && !TextUtils.equals(network.toLowerCase(),
                        XorCodec.xorToString(new byte[]{}, ""))) {
                    StatsTracker.sendUserStatus(XorCodec.xorToString(new byte[]{}, ""), network, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Replays the current attribution together with an elapsed time stored by an earlier
        // callback. It needs a non-empty network and a stored time above 0. On the launch where
        // the callback first fires, this block has already read the older value or 0, because the
        // callback writes later.
        try {
            AdjustAttribution adjustAttribution = Adjust.getAttribution();
            long sdkStubTime = Prefs.getLong(AppState.getContext(),
                    XorCodec.xorToString(new byte[]{}, ""),
                    0);
            if (adjustAttribution != null && (!TextUtils.isEmpty(adjustAttribution.network))
                    && sdkStubTime > 0) {
                JSONObject attrObj = new JSONObject();
                Prefs.putString(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.trackerToken);
                Prefs.putString(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.trackerName);
                Prefs.putString(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.network);
                Prefs.putString(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.campaign);
                Prefs.putString(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.adgroup);
                Prefs.putString(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.creative);
                Prefs.putString(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.clickLabel);
                Prefs.putString(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.adid);
                Prefs.putString(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.costType);
                Prefs.putDouble(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.costAmount);
                Prefs.putString(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.costCurrency);
                Prefs.putString(attrObj, XorCodec.xorToString(new byte[]{}, ""), adjustAttribution.fbInstallReferrer);
                JSONObject object = new JSONObject();
                Prefs.putLong(object, XorCodec.xorToString(new byte[]{}, ""), sdkStubTime);
                Prefs.putObject(object, XorCodec.xorToString(new byte[]{}, ""), attrObj);
                StatsTracker.logNormal(XorCodec.xorToString(new byte[]{}, ""), object, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The return value is ignored here; the call only matters for starting a background fetch
        // when no id is cached yet.
        fetchAdvertisingId();
        // Double-brace initialisation creates an anonymous HashMap subclass, and the map is then
        // used through the raw HashMap type.
        HashMap map = new HashMap<String, Object>() {
            {
                put(XorCodec.xorToString(new byte[]{}, ""),
                        XorCodec.xorToString(new byte[]{}, ""));
                put(XorCodec.xorToString(new byte[]{}, ""),
                        XorCodec.xorToString(new byte[]{}, ""));
            }
        };
        StatsTracker.logMap(XorCodec.xorToString(new byte[]{}, ""), map);
        HashMap map2 = new HashMap<String, Object>() {
            {
                put(XorCodec.xorToString(new byte[]{}, ""),
                        XorCodec.xorToString(new byte[]{}, ""));
                // The second map includes the Adjust SDK version string.
                put(XorCodec.xorToString(new byte[]{}, ""), Adjust.getSdkVersion());
            }
        };
        StatsTracker.logMap(XorCodec.xorToString(new byte[]{}, ""), map2);
    }


    /**
     * Returns the cached id at once when one is present. Otherwise it starts a worker thread and
     * returns an empty string straight away, so the caller never gets a freshly fetched id from
     * the same call; the thread stores the id for later reads. Calls made before the thread
     * finishes each start another thread.
     */
    private static String fetchAdvertisingId() {

        try {
            String bestId = Prefs.getString(AppState.getContext(),
                    XorCodec.xorToString(new byte[]{}, ""),
                    "");
            if (!TextUtils.isEmpty(bestId)) {
                Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + bestId);
                return bestId;
            } else {
                // Not cached yet: read the advertising id on a background thread and store it
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The HMS advertising-id lookup runs on the worker thread rather than
                            // the calling thread; a null info leaves the preference untouched.
                            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AppState.getContext());
                            if (info != null) {
                                String bestId = info.getId();
                                Log.v(XorCodec.xorToString(new byte[]{}, ""),
                                        XorCodec.xorToString(new byte[]{}, "")
                                                + bestId);
                                Prefs.setString(AppState.getContext(),
                                        XorCodec.xorToString(new byte[]{}, ""),
                                        bestId);
                            }

                        } catch (Exception ex) {
                            Log.i(XorCodec.xorToString(new byte[]{}, ""),
                                    XorCodec.xorToString(new byte[]{}, "") + ex.toString());
                        }

                    }
                });
                thread.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the stored ad id, or an empty string when none has been stored.
     */
    public static String getStoredAdId() {
        return Prefs.getString(AppState.getContext(),
                XorCodec.xorToString(new byte[]{}, ""),
                "");
    }

    /**
     * Returns the stored channel value, or an empty string when unset.
     */
    public static String getStoredChannel() {
        return Prefs.getString(AppState.getContext(),
                XorCodec.xorToString(new byte[]{}, ""),
                "");
    }


    /**
     * Forwards the resume lifecycle signal to Adjust.
     */
    public static void onResume() {
        Adjust.onResume();
    }


    /**
     * Forwards the pause lifecycle signal to Adjust.
     */
    public static void onPause() {
        Adjust.onPause();
    }

    /**
     * Replaces the forwarded listener; passing null stops forwarding.
     */
    public static void setOnAttributionChangedListener(OnAttributionChangedListener onAttributionChangedListener) {
        AdjustTracker.onAttributionChangedListener = onAttributionChangedListener;
    }


    /**
     * Looks the alias up in AppState's event map and, when it is found, tracks the mapped token.
     * For example, if the map holds alias "purchase", that alias is sent with its token and the
     * method returns true, while an unknown alias is logged at debug level and returns false.
     * Apart from the log level on a miss, it behaves the same as trackMappedEventInfo.
     */
    public static boolean trackMappedEventDebug(String eventAlias, double revenue, String currency, String orderId) {
        if (AppState.getEventMap().containsKey(eventAlias)) {
            return trackEvent(eventAlias, AppState.getEventMap().get(eventAlias), revenue, currency, orderId);
        } else {
            Log.d(TAG, XorCodec.xorToString(new byte[]{}, "") + eventAlias);
            return false;
        }
    }

    public static boolean trackMappedEventDebugWithRevenue(String alias, double revenue, String currency) {
        // Tracks with revenue but no order id.
        return trackMappedEventDebug(alias, revenue, currency, null);
    }

    public static boolean trackMappedEventDebugOnly(String alias) {
        // Revenue -1 keeps trackEvent from attaching revenue, and null clears both the currency
        // and the order id.
        return trackMappedEventDebug(alias, -1, null, null);
    }


    /**
     * A null map is replaced with an empty one, so AppState never receives null.
     */
    public static void setCustomParams(Map<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        AppState.setCustomParams(map);
    }


    /**
     * Same lookup as trackMappedEventDebug, but a missing alias is logged at info level.
     */
    public static boolean trackMappedEventInfo(String eventAlias, double revenue, String currency, String orderId) {
        if (AppState.getEventMap().containsKey(eventAlias)) {
            return trackEvent(eventAlias, AppState.getEventMap().get(eventAlias), revenue, currency, orderId);
        } else {
            Log.i(TAG, XorCodec.xorToString(new byte[]{}, "") + eventAlias);
            return false;
        }
    }

    public static boolean trackMappedEventInfoWithRevenue(String alias, double revenue, String currency) {
        // Tracks with revenue but no order id.
        return trackMappedEventInfo(alias, revenue, currency, null);
    }

    public static boolean trackMappedEventInfoOnly(String alias) {
        // Revenue -1 and nulls give an event with no revenue and no order id.
        return trackMappedEventInfo(alias, -1, null, null);
    }

    /**
     * A cached value is returned first. Otherwise the candidate list is matched against the
     * attribution creative, then the network is classified, and the result is cached in both of
     * those cases.
     */
    public static String getRdType() {
        String rdType = Prefs.getString(AppState.getContext(),
                XorCodec.xorToString(new byte[]{}, ""),
                "");
        if (!TextUtils.isEmpty(rdType)) {
            return rdType;
        }

        // Each entry is tested with contains on the lowercased creative, so an entry can match
        // only if it is written in lowercase, and the earlier entries win when a creative contains
        // more than one.
        String[] rds = new String[]{
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
        };
        try {
            AdjustAttribution adjustAttribution = Adjust.getAttribution();
            if (adjustAttribution != null) {
                String creative = adjustAttribution.creative;
                // A creative that matches no entry falls through to the network check below
                // instead of returning.
                if (!TextUtils.isEmpty(creative)) {
                    creative = creative.toLowerCase();
                    for (int i = 0; i < rds.length; i++) {
                        if (creative.contains(rds[i])) {
                            rdType = rds[i];
                            Prefs.setString(AppState.getContext(),
                                    XorCodec.xorToString(new byte[]{}, ""),
                                    rdType);
                            return rdType;
                        }
                    }
                }


                String network = adjustAttribution.network;
                if (!TextUtils.isEmpty(network)) {
                    network = network.toLowerCase();
                    // A network containing any one of three substrings gets one category; any
                    // other non-empty network gets a second one.
                    if (network.contains(XorCodec.xorToString(new byte[]{}, "")) ||
                            network.contains(XorCodec.xorToString(new byte[]{}, "")) ||
                            network.contains(XorCodec.xorToString(new byte[]{}, ""))) {
                        rdType = XorCodec.xorToString(new byte[]{}, "");
                    } else {
                        rdType = XorCodec.xorToString(new byte[]{}, "");
                    }
                    Prefs.setString(AppState.getContext(),
                            XorCodec.xorToString(new byte[]{}, ""),
                            rdType);
                    return rdType;
                }
                // An attribution with no network returns a fallback value without caching it, so
                // the next call checks again; the same applies to the null-attribution branch.
                rdType = XorCodec.xorToString(new byte[]{}, "");
                return rdType;
            } else {
                rdType = XorCodec.xorToString(new byte[]{}, "");
                return rdType;
            }

        } catch (Exception e) {

        }
        // Reached only when an exception was thrown; it returns whatever rdType held at that
        // point, which is the null or empty preference value unless an assignment had already
        // happened.
        return rdType;
    }
}

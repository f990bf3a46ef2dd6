/*
 * Turns app calls about ad revenue, user ranks and statuses, custom maps, JSON payloads,
 * transactions, invites and logins into typed JsonElement events, and hands them to the single
 * ReportController held in impl. init(Application, String) must run first. It stores the token,
 * starts a SessionTracker whose callbacks forward resume and pause to impl and emit session and
 * ping events, and then chooses LoggingReportController or EventUploader through isFallbackMode.
 * Until impl is set, most public event methods log an error and return without queuing anything.
 * Login methods store server and user values through ReportUtils on the AppContext handler, then
 * ask impl to flush.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.tracking.Analytics;
import app.json.AnalyticsEvent;
import app.json.CountedLabel;
import app.json.JsonElement;
import app.json.KeyValueEntry;
import app.json.NamedJsonObject;
import app.json.NamedMap;
import app.json.NamedValue;
import app.json.NullJsonElement;
import app.json.TypeTargetEntry;
import app.json.TypeValueEntry;
import ads.mediation2.AdjustTracker;
import ads.mediation2.DebugLog;
import policy.AdPolicy;
import session.SessionListener;
import session.SessionTracker;
import app.util.XorCodec;

public class StatsTracker {
    /**
     * Assigned only inside init(Application, String) and never cleared here. Every event path
     * checks it for null, so events sent before init are dropped rather than held back.
     */
    private static ReportController impl;
    /**
     * Shared with the session listener and the login runnables, which read it through
     * StatsTracker.TAG.
     */
    private static String TAG = XorCodec.xorToString(new byte[]{}, "");

    /**
     * Passes a user id or a status key to AdjustTracker. Any exception is printed and swallowed,
     * so a failure there does not interrupt the event path that called it.
     */
    private static void trackEvent(String event) {
        try {
            AdjustTracker.trackMappedEventDebugOnly(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing. Setup needs an Application, which only init(Application, String) and
     * initDefault receive.
     */
    public static void init() {
    }

    /**
     * The flag is ignored, and the Log calls in this class do not consult any switch.
     */
    public static void setLogEnabled(boolean enabled) {
    }

    /**
     * Falls back to a built-in value when ReportConfig has no stored token or an empty one, then
     * delegates to init(Application, String).
     */
    public static void initDefault(Application app) {
        String token = ReportConfig.getToken();
        if (TextUtils.isEmpty(token)) {
            token = XorCodec.xorToString(new byte[]{}, "");
        }
        init(app, token);
    }

    /**
     * AppContext.init runs on every call, but the rest runs only while impl is null, so a later
     * call with another token does not replace the token or the controller. The order matters. The
     * session listener is registered before impl exists, so its callbacks check for null. The
     * controller is created next. Only after that can the startup sendEvent calls take effect,
     * because sendEvent drops events while impl is null.
     */
    public static void init(Application app, String token) {
        AppContext.init(app);
        if (impl == null) {
            ReportConfig.setToken(token);
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + token);
            // Stores the current time in milliseconds. Because it sits inside the impl == null
            // branch, it is written again only if an earlier init failed to create impl.
            ReportUtils.putLong(AppContext.getContext(), XorCodec.xorToString(new byte[]{}, ""), System.currentTimeMillis());
            try {
                // Exceptions from starting session tracking are swallowed so that the controller
                // below is still created.
                new SessionTracker().start(app, new SessionListener() {
                    @Override
                    public void onSessionStart() {
                        // This can fire before impl is assigned, or after creating impl failed,
                        // hence the null check before clearing.
                        if (StatsTracker.impl != null) {
                            StatsTracker.impl.clear();
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        StatsTracker.onResume();
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityPauseHandled() {
                        StatsTracker.onPause();
                    }

                    @Override
                    public void onSessionEnd(String sessionId, long startTime, long duration) {
                        try {
                            // The long duration is narrowed to int for the value argument, so a
                            // duration above Integer.MAX_VALUE wraps to a negative number.
                            Analytics.onEventValue(AppContext.getContext(), XorCodec.xorToString(new byte[]{}, ""), new HashMap(), (int) duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onActivityTimed(String sessionId, long startTime, String pageName, long beginTime, long duration) {
                    }

                    @Override
                    public void onPing(String sessionId, long startTime, long lastPingTime, long duration) {
                        // Each ping runs three independent try blocks, so a failure in one report
                        // does not skip the others.
                        try {
                            Analytics.onEventValue(AppContext.getContext(), XorCodec.xorToString(new byte[]{}, ""), new HashMap(), (int) duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Analytics.onEvent(AppContext.getContext(), XorCodec.xorToString(new byte[]{}, ""));
                        } catch (Exception e2) {
                        }
                        try {
                            Map map = new HashMap();
                            JSONObject json = new JSONObject();
                            json.put(XorCodec.xorToString(new byte[]{}, ""), sessionId);
                            json.put(XorCodec.xorToString(new byte[]{}, ""), startTime);
                            json.put(XorCodec.xorToString(new byte[]{}, ""), lastPingTime);
                            // Treated as milliseconds. A duration of 2500 becomes 2.5 in the JSON
                            // and in the log line.
                            double sec = duration / 1000.0d;
                            json.put(XorCodec.xorToString(new byte[]{}, ""), sec);
                            map.put(XorCodec.xorToString(new byte[]{}, ""), json);
                            // Sent configurable and with validation off, so AdPolicy.checkParams
                            // never sees this map, whose one entry wraps the JSON object.
                            StatsTracker.sendEvent(XorCodec.xorToString(new byte[]{}, ""), map, true, false);
                            Log.v(StatsTracker.TAG, XorCodec.xorToString(new byte[]{}, "") + sec);
                        } catch (Exception e3) {
                        }
                    }
                });
            } catch (Exception e4) {
            }
            try {
                // The token was stored just above, so the controller chosen here depends on the
                // token passed to this init call.
                if (isFallbackMode()) {
                    impl = new LoggingReportController();
                    Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + token);
                } else {
                    impl = new EventUploader();
                    Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + token);
                }
            } catch (Exception e5) {
            }
            try {
                // Queued only after impl is assigned. isValidate false skips AdPolicy, and the
                // double-brace map is an anonymous HashMap subclass.
                sendEvent(XorCodec.xorToString(new byte[]{}, ""), new HashMap<String, Object>() {
                    {
                        put(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                        put(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                    }
                }, false, false);
            } catch (Exception e6) {
                e6.printStackTrace();
            }
            // A null map is accepted because validation is off, so NamedMap receives null as its
            // data.
            sendEvent(XorCodec.xorToString(new byte[]{}, ""), null, true, false);
            try {
                Analytics.onEvent(AppContext.getContext(), XorCodec.xorToString(new byte[]{}, ""));
                Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        }
    }

    /**
     * Leaves the four optional ad fields null.
     */
    public static void logAd(String networkAd, String placement, String adNetwork, String adType, String network, double revenue) {
        logAd(networkAd, placement, adNetwork, adType, network, revenue, null, null, null, null);
    }

    /**
     * The float is widened to double when passed on, so its rounding is carried along: 0.1f
     * arrives as about 0.10000000149.
     */
    public static void logAd(String networkAd, String placement, String adNetwork, String adType, String network, float revenue) {
        logAd(networkAd, placement, adNetwork, adType, network, revenue, null, null, null, null);
    }

    /**
     * Each impression produces two events. One is the JSON payload built by sendAdJson and routed
     * through logJson as non-configurable. The other is an AnalyticsEvent dispatched through the
     * two-argument dispatchEvent, which marks it configurable.
     */
    public static void logAd(String networkAd, String placement, String adNetwork, String adType, String network, double revenue, String precision, String currency, String valueMicros, String precisionType) {
        if (impl == null) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + networkAd + XorCodec.xorToString(new byte[]{}, "") + placement + XorCodec.xorToString(new byte[]{}, "") + network + XorCodec.xorToString(new byte[]{}, "") + revenue);
        sendAdJson(placement, network, revenue, precision, currency, valueMicros, precisionType, null, null);
        dispatchEvent(XorCodec.xorToString(new byte[]{}, ""), new AnalyticsEvent(networkAd, placement, adNetwork, adType, network, revenue, precision, currency, valueMicros, precisionType));
    }

    /**
     * Same flow as the ten-argument logAd, with adArgs1 and adArgs2 added to both the JSON payload
     * and the AnalyticsEvent.
     */
    public static void logAdFull(String networkAd, String placement, String adNetwork, String adType, String network, double revenue, String precision, String currency, String valueMicros, String precisionType, String adArgs1, String adArgs2) {
        if (impl == null) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + networkAd + XorCodec.xorToString(new byte[]{}, "") + placement + XorCodec.xorToString(new byte[]{}, "") + network + XorCodec.xorToString(new byte[]{}, "") + revenue + XorCodec.xorToString(new byte[]{}, "") + precision + XorCodec.xorToString(new byte[]{}, "") + adArgs1);
        sendAdJson(placement, network, revenue, precision, currency, valueMicros, precisionType, adArgs1, adArgs2);
        dispatchEvent(XorCodec.xorToString(new byte[]{}, ""), new AnalyticsEvent(networkAd, placement, adNetwork, adType, network, revenue, precision, currency, valueMicros, precisionType, adArgs1, adArgs2));
    }

    /**
     * Builds an outer object that holds a fixed type entry and an inner object of ad fields.
     * JSONObject.put with a null value removes the key, so optional fields left null are absent
     * from the inner object. A NaN or infinite revenue makes put throw, which skips the whole JSON
     * event, while the caller still dispatches its AnalyticsEvent.
     */
    private static void sendAdJson(String placement, String network, double revenue, String precision, String currency, String valueMicros, String precisionType, String adArgs1, String adArgs2) {
        try {
            JSONObject newObj = new JSONObject();
            JSONObject v = new JSONObject();
            v.put(XorCodec.xorToString(new byte[]{}, ""), network);
            v.put(XorCodec.xorToString(new byte[]{}, ""), placement);
            v.put(XorCodec.xorToString(new byte[]{}, ""), precision);
            v.put(XorCodec.xorToString(new byte[]{}, ""), currency);
            v.put(XorCodec.xorToString(new byte[]{}, ""), valueMicros);
            v.put(XorCodec.xorToString(new byte[]{}, ""), precisionType);
            v.put(XorCodec.xorToString(new byte[]{}, ""), revenue);
            v.put(XorCodec.xorToString(new byte[]{}, ""), adArgs1);
            v.put(XorCodec.xorToString(new byte[]{}, ""), adArgs2);
            newObj.put(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
            newObj.put(XorCodec.xorToString(new byte[]{}, ""), v);
            logJson(XorCodec.xorToString(new byte[]{}, ""), newObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults isConfigurable to false.
     */
    public static void logUserEvent(String userId, int userRank) {
        sendUserEvent(userId, userRank, false);
    }

    /**
     * The id is logged before the emptiness check, so a null or empty id still leaves a log line
     * but produces no event and no Adjust call.
     */
    public static void sendUserEvent(String userId, int userRank, boolean isConfigurable) {
        if (impl == null) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + userId);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        dispatchEvent(XorCodec.xorToString(new byte[]{}, ""), new CountedLabel(userId, userRank), isConfigurable);
        trackEvent(userId);
    }

    public static void logUserStatus(String key, String value) {
        sendUserStatus(key, value, false);
    }

    /**
     * Any non-empty key is dispatched as a KeyValueEntry. Only keys ending in one fixed suffix are
     * also passed to AdjustTracker.
     */
    public static void sendUserStatus(String key, String value, boolean isConfigurable) {
        if (impl == null) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + key);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        dispatchEvent(XorCodec.xorToString(new byte[]{}, ""), new KeyValueEntry(key, value), isConfigurable);
        if (key.endsWith(XorCodec.xorToString(new byte[]{}, ""))) {
            trackEvent(key);
        }
    }

    public static void logMap(String eventName, Map<String, Object> data) {
        sendMap(eventName, data, false);
    }

    /**
     * Always validates, so every map sent through here must pass AdPolicy.checkParams.
     */
    public static void sendMap(String eventName, Map<String, Object> data, boolean isConfigurable) {
        sendEvent(eventName, data, isConfigurable, true);
    }

    /**
     * Empty names are dropped before any policy check. With isValidate true, a map rejected by
     * checkParams is only logged by name and never dispatched.
     */
    public static void sendEvent(String eventName, Map<String, Object> data, boolean isConfigurable, boolean isValidate) {
        if (impl == null) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (!isValidate || AdPolicy.getInstance().checkParams(eventName, data)) {
            dispatchEvent(XorCodec.xorToString(new byte[]{}, ""), new NamedMap(eventName, data), isConfigurable);
        } else {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + eventName);
        }
    }

    /**
     * The caller's name becomes a field inside a new object sent under a fixed outer event name.
     * When data is null, that field is left out.
     */
    public static void logJsonEvent(String eventName, JSONObject data) {
        try {
            JSONObject config = new JSONObject();
            config.put(XorCodec.xorToString(new byte[]{}, ""), eventName);
            if (data != null) {
                config.put(XorCodec.xorToString(new byte[]{}, ""), data);
            }
            logJson(XorCodec.xorToString(new byte[]{}, ""), config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults isConfigurable to false.
     */
    public static void logJson(String eventName, JSONObject data) {
        logNormal(eventName, data, false);
    }

    /**
     * Unlike the map and string paths, this applies no empty-name check and no policy check, so a
     * null eventName is passed on inside NamedJsonObject.
     */
    public static void logNormal(String eventName, JSONObject data, boolean isConfigurable) {
        if (impl == null) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
        dispatchEvent(XorCodec.xorToString(new byte[]{}, ""), new NamedJsonObject(eventName, data), isConfigurable);
    }

    public static void logNormal(String eventName, String data) {
        logNormalChecked(eventName, data, false);
    }

    /**
     * Checks the raw string with AdPolicy.checkEvent, not checkParams. A rejected event is only
     * logged by name.
     */
    public static void logNormalChecked(String eventName, String data, boolean isConfigurable) {
        if (impl == null) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (AdPolicy.getInstance().checkEvent(eventName, data)) {
            dispatchEvent(XorCodec.xorToString(new byte[]{}, ""), new NamedValue(eventName, data), isConfigurable);
        } else {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + eventName);
        }
    }

    public static void logNormalForJson(String eventName, String data) {
        logNormalJsonString(eventName, data, false);
    }

    /**
     * A malformed string makes the JSONObject constructor throw. The exception is printed and the
     * event dropped, so callers get no signal that it failed.
     */
    public static void logNormalJsonString(String eventName, String data, boolean isConfigurable) {
        if (impl == null) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
        try {
            logNormal(eventName, new JSONObject(data), isConfigurable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always dispatched as configurable. A null data value is carried inside TypeValueEntry, and
     * only an empty source is rejected.
     */
    public static void logTransaction(String source, String data) {
        if (impl == null) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + source);
        if (TextUtils.isEmpty(source)) {
            return;
        }
        dispatchEvent(XorCodec.xorToString(new byte[]{}, ""), new TypeValueEntry(source, data), true);
    }

    /**
     * Mirrors logTransaction, but wraps the pair in TypeTargetEntry.
     */
    public static void logUserInvite(String eventName, String data) {
        if (impl == null) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + eventName);
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        dispatchEvent(XorCodec.xorToString(new byte[]{}, ""), new TypeTargetEntry(eventName, data), true);
    }

    /**
     * Sends an event whose payload is a NullJsonElement, marked configurable by the two-argument
     * dispatchEvent.
     */
    public static void logEffective() {
        if (impl == null) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
        dispatchEvent(XorCodec.xorToString(new byte[]{}, ""), new NullJsonElement());
    }

    /**
     * Defaults isConfigurable to true, while the public log* wrappers default it to false.
     */
    private static void dispatchEvent(String eventName, JsonElement data) {
        dispatchEvent(eventName, data, true);
    }

    /**
     * Every event reaches the controller through this method. It repeats the impl check, so
     * private callers do not depend on their own guard.
     */
    private static void dispatchEvent(String eventName, JsonElement data, boolean isConfigurable) {
        if (impl == null) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
        } else {
            impl.addEvent(eventName, data, isConfigurable);
        }
    }

    /**
     * Calls the controller's start method, not its flush method. Before init it does nothing and
     * logs nothing.
     */
    public static void flush() {
        if (impl != null) {
            impl.start();
        }
    }

    /**
     * Validation runs on the calling thread, but storing and flushing happen later on the
     * AppContext handler, so nothing is stored yet when this returns.
     */
    public static void onLoginSuccess(final String userName, final String serverUrl) {
        if (impl == null) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
        } else if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(serverUrl)) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
        } else {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
            AppContext.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    DebugLog.v(StatsTracker.TAG, XorCodec.xorToString(new byte[]{}, "") + userName + XorCodec.xorToString(new byte[]{}, "") + serverUrl);
                    String trimmed = serverUrl;
                    // serverUrl cannot be empty here because the check above rejects it. Only one
                    // trailing slash is removed: "host/path/" is stored as "host/path", and
                    // "host//" keeps one slash.
                    if (trimmed.charAt(trimmed.length() - 1) == '/') {
                        trimmed = trimmed.substring(0, trimmed.length() - 1);
                    }
                    ReportUtils.putString(AppContext.getContext(), XorCodec.xorToString(new byte[]{}, ""), trimmed);
                    DebugLog.v(StatsTracker.TAG, XorCodec.xorToString(new byte[]{}, "") + serverUrl);
                    ReportUtils.putString(AppContext.getContext(), XorCodec.xorToString(new byte[]{}, ""), userName);
                    // Runs only after both values are written to preferences.
                    StatsTracker.impl.flush();
                    try {
                        // This event gets the untrimmed serverUrl, not the value stored above.
                        Analytics.onEvent(AppContext.getContext(), XorCodec.xorToString(new byte[]{}, ""), serverUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Requires a positive userId and a non-empty token and serverUrl. A userId of 0 or below is
     * rejected before anything is posted.
     */
    public static void onLoginSuccess(final long userId, final String token, final String serverUrl) {
        if (impl == null) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
        } else if (userId <= 0 || TextUtils.isEmpty(token) || TextUtils.isEmpty(serverUrl)) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
        } else {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
            AppContext.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // the token itself is not written to the log
                    DebugLog.v(StatsTracker.TAG, XorCodec.xorToString(new byte[]{}, "") + userId + XorCodec.xorToString(new byte[]{}, "") + "***" + XorCodec.xorToString(new byte[]{}, "") + serverUrl);
                    String host = serverUrl;
                    if (host.charAt(host.length() - 1) == '/') {
                        host = host.substring(0, host.length() - 1);
                    }
                    // String.replace is literal, not a regular expression. Every occurrence of the
                    // first fixed substring is deleted, and then every occurrence of a second
                    // substring is replaced.
                    String stripped = host.replace(XorCodec.xorToString(new byte[]{}, ""), "");
                    String host2 = stripped.replace(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                    DebugLog.v(StatsTracker.TAG, XorCodec.xorToString(new byte[]{}, "") + host2);
                    ReportUtils.putString(AppContext.getContext(), XorCodec.xorToString(new byte[]{}, ""), host2);
                    // The id is stored twice, as a long and as its decimal string: 42 is written
                    // as 42L here and as "42" below.
                    ReportUtils.putLong(AppContext.getContext(), XorCodec.xorToString(new byte[]{}, ""), userId);
                    StringBuilder sb = new StringBuilder();
                    sb.append(userId);
                    sb.append("");
                    ReportUtils.putString(AppContext.getContext(), XorCodec.xorToString(new byte[]{}, ""), sb.toString());
                    ReportUtils.putString(AppContext.getContext(), XorCodec.xorToString(new byte[]{}, ""), token);
                    // Runs after the host, both id forms and the token are stored. Unlike the
                    // two-argument login, this posts no Analytics event.
                    StatsTracker.impl.flush();
                }
            });
        }
    }

    /**
     * The log line is written before the impl check, so it appears even when the flag cannot be
     * applied.
     */
    public static void setEnabled(boolean enabled) {
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + enabled);
        if (impl == null) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
        } else {
            impl.setEnabled(enabled);
        }
    }

    public static void setDebugMode(boolean enabled) {
        // A static flag that is set directly, without any impl check, so it can be set before
        // init.
        FeatureFlags.debugMode = enabled;
    }

    public static void setUseNetOpt(boolean use) {
        FeatureFlags.useNetOpt = use;
    }

    /**
     * Called only from the session listener. Before impl exists it does nothing and logs no error,
     * unlike onPause.
     */
    private static void onResume() {
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
        if (impl != null) {
            impl.onResume();
        }
    }

    private static void onPause() {
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
        if (impl == null) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
        } else {
            impl.onPause();
        }
    }

    /**
     * True when ReportConfig reports the default token, so its result depends on which token init
     * stored.
     */
    public static boolean isFallbackMode() {
        return ReportConfig.isTokenDefault();
    }

    /**
     * Unlike the event methods, this does not check impl. It writes directly through
     * AppContext.getContext().
     */
    public static void saveUserId(String uid) {
        ReportUtils.putString(AppContext.getContext(), XorCodec.xorToString(new byte[]{}, ""), uid);
    }

    public static String getSavedUserId() {
        // Returns an empty string when no id has been saved.
        return ReportUtils.getString(AppContext.getContext(), XorCodec.xorToString(new byte[]{}, ""), "");
    }

    public static String getUid() {
        // Delegates to IdentityStore, which is a separate source from the id stored by saveUserId.
        return IdentityStore.getUid();
    }
}

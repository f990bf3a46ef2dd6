/*
 * Turns ad revenue event JSON into analytics events. trackEvent always tries to forward the raw
 * event first, then, once the feature is enabled and a threshold JSON has arrived through
 * onUpdateLtv24HJson, feeds the event's value into sums stored through AppUtils. accumulate clears
 * every sum when a 24-hour window has passed, then updates the daily total (one event per
 * threshold crossed), a pending sum and one weighted sum per weight entry, each flushed at 0.01.
 * init must run first: until then analytics is null, which silences every logging path, and the
 * weight map is empty.
 */
package app.ltv;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.util2.AppGlobals;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import ads.mediation2.ConfigChecker;

import app.util.XorCodec;
import app.utils.AppUtils;

import org.json.JSONObject;

/**
 * LTV 聚合上报器
 * <p>
 * 优化阈值上报：今日总金额跨越某一档阈值即上报
 * Total 累加：今日总金额
 * Pending 累加：累计金额 >= 0.01 时上报并清零 pending
 * 加权事件累加：五个权重各自累加，>= 0.01 即上报并清零
 * 今日窗口：每满 24 小时清零所有累计值
 */
public class LtvReporter {

    // 存储键
    private static String timestampKey;
    /**
     * Storage keys resolved once in the static block and shared by every read and write of the
     * persisted sums.
     */
    private static String totalValueKey;
    private static String pendingValueKey;
    private static String eventKeyPrefix;

    private final String TAG = XorCodec.xorToString(new byte[]{}, "");
    // 加权事件后缀 -> 权重
    private final Map<String, Double> weights = new HashMap<>();

    /**
     * Stays null until init; each logging method returns early while it is null.
     */
    private FirebaseAnalytics analytics = null;

    /**
     * Created lazily by getInstance; all state except the storage keys lives on this one object.
     */
    private static LtvReporter instance;

    /** 最近一次收到的 LTV JSON 字符串（含五档阈值） */
    private String ltvJson = "";

    /**
     * Set by init from the FLAG_DEBUGGABLE bit and gates the verbose logs; the window-reset log in
     * accumulate ignores it.
     */
    private boolean debug = false;

    static {
        timestampKey = XorCodec.xorToString(new byte[]{}, "");
        totalValueKey = XorCodec.xorToString(new byte[]{}, "");
        pendingValueKey = XorCodec.xorToString(new byte[]{}, "");
        eventKeyPrefix = XorCodec.xorToString(new byte[]{}, "");
    }

    private LtvReporter() {
    }

    public static LtvReporter getInstance() {
        if (instance == null) instance = new LtvReporter();
        return instance;
    }

    public void init() {
        analytics = FirebaseAnalytics.getInstance(AppGlobals.getContext());
        // 应用是否可调试
        debug = (AppGlobals.getContext().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Weight per event suffix: addWeightedEvents adds weight times value into each entry's own
        // stored sum, and accumulate clears these sums by iterating the same keys.
        weights.put(XorCodec.xorToString(new byte[]{}, ""), 0.9);
        weights.put(XorCodec.xorToString(new byte[]{}, ""), 0.8);
        weights.put(XorCodec.xorToString(new byte[]{}, ""), 0.7);
        weights.put(XorCodec.xorToString(new byte[]{}, ""), 0.6);
        weights.put(XorCodec.xorToString(new byte[]{}, ""), 0.5);
    }

    /**
     * 更新 LTV 阈值 JSON
     */
    public void onUpdateLtv24HJson(String json) {
        if (!isEnabled()) return;

        if (debug) {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + json);
        }
        // Empty input and one fixed string are ignored. A string that fails to parse is still kept
        // in ltvJson, which lets trackEvent accumulate, while thresholds keep their earlier
        // values.
        if (!TextUtils.isEmpty(json) && !TextUtils.equals(json, XorCodec.xorToString(new byte[]{}, ""))) {
            ltvJson = json;
            storeThresholds(json);
        }
    }

    /**
     * 接收单次广告收入事件 JSON
     */
    public void trackEvent(String eventJson) {
        // 先将事件原样上报
        logRawEvent(eventJson);
        // The raw forward above runs even when the feature is disabled; only accumulation is
        // gated.
        if (!isEnabled()) return;

        // ltvJson is held only in memory, so nothing accumulates until onUpdateLtv24HJson has
        // supplied a threshold JSON on this instance.
        if (TextUtils.isEmpty(ltvJson)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(eventJson);
            // getDouble throws when the field is missing or not numeric; the catch below then
            // drops the event from all sums.
            double valueUsd = obj.getDouble(XorCodec.xorToString(new byte[]{}, ""));
            // Zero and negative values are skipped, so sums only grow within a window.
            if (valueUsd > 0) {
                accumulate(valueUsd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将事件原样转发为 Firebase Event（独立上报，不影响后续累加逻辑）
     */
    private void logRawEvent(String eventJson) {
        try {
            if (analytics == null) return;
            JSONObject obj = new JSONObject(eventJson);
            Bundle params = new Bundle();
            // optString yields an empty string for a missing field, and optDouble below yields
            // NaN, so one absent field does not stop the event from being sent.
            params.putString(XorCodec.xorToString(new byte[]{}, ""), obj.optString(XorCodec.xorToString(new byte[]{}, "")));
            params.putString(XorCodec.xorToString(new byte[]{}, ""), obj.optString(XorCodec.xorToString(new byte[]{}, "")));
            params.putString(XorCodec.xorToString(new byte[]{}, ""), obj.optString(XorCodec.xorToString(new byte[]{}, "")));
            params.putString(XorCodec.xorToString(new byte[]{}, ""), obj.optString(XorCodec.xorToString(new byte[]{}, "")));
            params.putDouble(XorCodec.xorToString(new byte[]{}, ""), obj.optDouble(XorCodec.xorToString(new byte[]{}, "")));
            params.putString(XorCodec.xorToString(new byte[]{}, ""), obj.optString(XorCodec.xorToString(new byte[]{}, "")));
            analytics.logEvent(XorCodec.xorToString(new byte[]{}, ""), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isEnabled() {
        return ConfigChecker.isEnabled();
    }

    private void storeThresholds(String json) {
        if (!isEnabled()) return;
        try {
            JSONObject obj = new JSONObject(json);
            // All five values are read before any slot is written, so one missing key leaves the
            // whole array unchanged rather than half updated.
            double d0 = obj.getDouble(XorCodec.xorToString(new byte[]{}, ""));
            double d1 = obj.getDouble(XorCodec.xorToString(new byte[]{}, ""));
            double d2 = obj.getDouble(XorCodec.xorToString(new byte[]{}, ""));
            double d3 = obj.getDouble(XorCodec.xorToString(new byte[]{}, ""));
            double d4 = obj.getDouble(XorCodec.xorToString(new byte[]{}, ""));

            // 按读取顺序倒序存入
            thresholds[0] = d4;
            thresholds[1] = d3;
            thresholds[2] = d2;
            thresholds[3] = d1;
            thresholds[4] = d0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 今日窗口检查：距上次窗口起点满 24 小时即开启新窗口
     *
     * @return true 表示新窗口开始
     */
    private static boolean checkDailyWindow() {
        Context ctx = AppGlobals.getContext();
        // A stored 0 means no window has started yet.
        long lastTimestamp = AppUtils.getLong(ctx, timestampKey, 0L);
        long now = System.currentTimeMillis();
        // Whole hours elapsed, truncated. If the clock moves back, the difference is negative and
        // no reset happens.
        int diff = (int) ((now - lastTimestamp) / 3600000L);
        if (diff >= 24) {
            long windowStart;
            if (lastTimestamp != 0) {
                // The start moves forward by whole days only, staying aligned to the first start:
                // last=T, now=T+50h gives diff=50, 50/24=2, so the new start is T+48h.
                windowStart = lastTimestamp + diff / 24 * 24 * 60 * 60 * 1000L;
            } else {
                windowStart = now;
            }
            AppUtils.saveLong(ctx, timestampKey, windowStart);
            return true;
        }
        return false;
    }

    /**
     * 累加并检查阈值
     */
    private void accumulate(double valueUsd) {
        if (!isEnabled()) return;
        if (debug) {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + valueUsd);
        }

        // 1. 检查今日窗口，新窗口开始时清零
        boolean windowReset = checkDailyWindow();
        if (windowReset) {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
            Context ctx = AppGlobals.getContext();
            AppUtils.saveFloat(ctx, totalValueKey, 0.0F);
            AppUtils.saveFloat(ctx, pendingValueKey, 0.0F);
            // With an empty weight map (init not run) no weighted sums are cleared here.
            for (String ch : weights.keySet()) {
                AppUtils.saveFloat(ctx, eventKey(ch), 0.0F);
            }
        }

        // 2. 优化阈值 + total 累加
        addTotal(valueUsd);

        // 3. pending 累加
        addPending(valueUsd);

        // 4. 加权事件单独累加并上报
        addWeightedEvents(valueUsd);
    }

    /** Total：今日总金额累加 + 优化阈值跨档上报 */
    private void addTotal(double valueUsd) {
        Context ctx = AppGlobals.getContext();
        // The total is kept as a float. Both old and new totals go to logThresholds so it can tell
        // which thresholds this one event crossed.
        double oldTotal = AppUtils.getFloat(ctx, totalValueKey, 0.0F);
        float newTotal = (float) (valueUsd + oldTotal);
        AppUtils.saveFloat(ctx, totalValueKey, newTotal);
        logThresholds(oldTotal, newTotal);
    }

    /** Pending：每笔金额累加，达标即清零上报 */
    private void addPending(double valueUsd) {
        Context ctx = AppGlobals.getContext();
        float pending = (float) (AppUtils.getFloat(ctx, pendingValueKey, 0.0F) + valueUsd);
        if (debug) {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + pending);
        }
        // The whole sum is reported, not just the part over 0.01, and nothing carries over: 0.004
        // stored plus 0.007 gives 0.011, which is logged, then 0 is saved.
        if (pending >= 0.01f) {
            logAccumulated(pending);
            AppUtils.saveFloat(ctx, pendingValueKey, 0.0F);
        } else {
            AppUtils.saveFloat(ctx, pendingValueKey, pending);
        }
    }

    /** 加权事件：各档独立累加，互不干扰 */
    private void addWeightedEvents(double valueUsd) {
        // Unlike total and pending, these sums are not updated at all while analytics is null.
        if (analytics == null) return;
        for (Map.Entry<String, Double> entry : weights.entrySet()) {
            // The try sits inside the loop, so one failing entry does not stop the other weights
            // from updating.
            try {
                String ch = entry.getKey();
                double w = entry.getValue();
                String key = eventKey(ch);
                // Example: weight 0.5, stored 0.0075, value 0.006 gives 0.0105. That reaches 0.01,
                // so it is logged and reset to 0.
                float current = (float) (AppUtils.getFloat(AppGlobals.getContext(), key, 0.0F) + w * valueUsd);
                if (debug) {
                    Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + current);
                }
                if (current >= 0.01f) {
                    Bundle params = new Bundle();
                    params.putDouble(XorCodec.xorToString(new byte[]{}, ""), current);
                    params.putString(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                    // The event name is a fixed string plus this entry's weight key, passed
                    // through eventName.
                    analytics.logEvent(eventName(XorCodec.xorToString(new byte[]{}, "") + ch), params);
                    if (debug) {
                        Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + ch);
                    }
                    AppUtils.saveFloat(AppGlobals.getContext(), key, 0.0F);
                } else {
                    AppUtils.saveFloat(AppGlobals.getContext(), key, current);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String eventKey(String ch) {
        return eventKeyPrefix + ch;
    }

    /** 优化阈值：跨档即上报 */
    private void logThresholds(double oldTotal, double newTotal) {
        if (analytics == null) return;
        double[] ths = thresholds;
        // Each threshold is checked on its own, so one large value crossing several thresholds
        // logs several events in one call. A threshold still at 0 never fires, because the total
        // is never below 0.
        for (int i = 0; i < ths.length; i++) {
            if (oldTotal < ths[i] && newTotal >= ths[i]) {
                Bundle p = new Bundle();
                p.putDouble(XorCodec.xorToString(new byte[]{}, ""), ths[i]);
                p.putString(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                String evt;
                // Maps a slot index to its event name. The default branch covers index 4.
                switch (i) {
                    case 0:
                        evt = XorCodec.xorToString(new byte[]{}, "");
                        break;
                    case 1:
                        evt = XorCodec.xorToString(new byte[]{}, "");
                        break;
                    case 2:
                        evt = XorCodec.xorToString(new byte[]{}, "");
                        break;
                    case 3:
                        evt = XorCodec.xorToString(new byte[]{}, "");
                        break;
                    default:
                        evt = XorCodec.xorToString(new byte[]{}, "");
                        break;
                }
                analytics.logEvent(eventName(evt), p);
                if (debug) {
                    Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + evt);
                }
            }
        }
    }

    /** 累计金额达标：一次性上报累计 value */
    private void logAccumulated(double value) {
        // Called by addPending with the sum that reached 0.01. The caller resets the stored
        // pending sum whether or not this returns early.
        if (analytics == null) return;
        Bundle p = new Bundle();
        p.putDouble(XorCodec.xorToString(new byte[]{}, ""), value);
        p.putString(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
        analytics.logEvent(eventName(XorCodec.xorToString(new byte[]{}, "")), p);
        if (debug) {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
        }
    }

    private String eventName(String base) {
        // Every event name sent through here starts with the ConfigChecker default value and a
        // fixed separator.
        return ConfigChecker.getDefaultValue() + XorCodec.xorToString(new byte[]{}, "") + base;
    }

    /**
     * Five slots that stay 0 until storeThresholds succeeds, filled in reverse order of reading.
     */
    private double[] thresholds = new double[5];
}

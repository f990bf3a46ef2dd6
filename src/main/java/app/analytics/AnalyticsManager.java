/*
 * Keeps one app-wide set of analytics SDK settings: adjustToken, an analytics key, SDK info, a
 * string map, a string array and two extra strings. init loads a JSON string from app storage
 * through AppUtils into cachedValues and fills SdkConfig with built-in defaults. When
 * hasRequiredConfig accepts the stored entries, init then overwrites the token, key, info and map
 * from them. The getters only read SdkConfig, so they return null until init has run.
 * saveNonEmptyValue and clearValue write strings back to storage, and those values take effect on
 * a later init.
 */
package app.analytics;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import app.util2.AppGlobals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ads.mediation2.ObfuscatedStrings;

import app.util.XorCodec;
import app.utils.AppUtils;

import org.json.JSONObject;

public class AnalyticsManager {

    /**
     * Created eagerly when the class loads; with the private constructor, this is the only
     * instance getInstance ever returns.
     */
    private static final AnalyticsManager instance = new AnalyticsManager();

    private final String TAG = XorCodec.xorToString(new byte[]{}, "");

    /**
     * Keys for lookups in cachedValues during init; requiredKey only decides whether stored values
     * apply and is never copied into SdkConfig.
     */
    private final String adjustTokenName = XorCodec.xorToString(new byte[]{}, "");
    private final String sdkInfoName = XorCodec.xorToString(new byte[]{}, "");
    private final String analyticsKeyName = XorCodec.xorToString(new byte[]{}, "");
    private final String requiredKey = XorCodec.xorToString(new byte[]{},
            "");

    /**
     * Starts as an empty map so the lookups in hasRequiredConfig work when nothing was stored or
     * parsing failed; it is replaced only by a non-empty parsed map.
     */
    private Map<String, String> cachedValues = new HashMap<>();
    /**
     * Backs every getter; its fields stay null until init fills them.
     */
    private SdkConfig state = new SdkConfig();

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        return instance;
    }

    /**
     * True when the application is built as debuggable; it only gates the full state dump at the
     * end of init.
     */
    private boolean isDebug() {
        return (AppGlobals.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // Parses a JSON object into a string map, skipping empty keys and one ignored value.
    private Map<String, String> parseMap(String json) {
        // Returns null for null or empty input and for any parse failure, so callers must check;
        // an object with no usable keys gives an empty map instead.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {

            JSONObject jsonObject = new JSONObject(json);
            Map<String, String> retMap = new HashMap<String, String>();
            Iterator<String> iterator = jsonObject.keys();

            while (iterator.hasNext()) {

                String key = iterator.next();

                if (!TextUtils.isEmpty(key)) {

                    String value = "";

                    if (jsonObject.has(key)) {
                        // getString coerces non-string values, so {"a":5} stores a mapped to "5".
                        value = jsonObject.getString(key);
                    }

                    final String ignoredValue = XorCodec.xorToString(new byte[]{}, "");

                    // Entries whose value equals ignoredValue are dropped, so a later lookup of
                    // that key returns null rather than that value.
                    if (!TextUtils.equals(value, ignoredValue)) {
                        retMap.put(key, value);
                    }
                }
            }

            return retMap;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private void loadCachedConfig() {
        try {

            // Exceptions are logged and swallowed, and an empty or unparseable stored string
            // leaves cachedValues as it was, so on a repeated init the previous map stays.
            String config = AppUtils.getString(AppGlobals.getContext(),
                    XorCodec.xorToString(new byte[]{},
                    ""), "");

            if (TextUtils.isEmpty(config)) {
                return;
            }

            Map<String, String> retMap = parseMap(config);

            if (retMap != null && !retMap.isEmpty()) {
                cachedValues = retMap;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored values count only when the stored string is non-empty and both the adjustTokenName
     * and requiredKey entries are non-empty; a missing analytics key or SDK info does not block
     * them.
     */
    private boolean hasRequiredConfig() {

        if (TextUtils.isEmpty(AppUtils.getString(AppGlobals.getContext(),
                XorCodec.xorToString(new byte[]{},
                ""), ""))) {
            return false;
        }

        if (TextUtils.isEmpty(cachedValues.get(adjustTokenName))) {
            return false;
        }


        return !TextUtils.isEmpty(cachedValues.get(requiredKey));
    }

    public void init() {

        // Must run before hasRequiredConfig, which reads cachedValues.
        loadCachedConfig();

        state.setItems(ObfuscatedStrings.valueList);

        // Defaults are set first so every getter has a value when no stored config applies; the
        // default map may be null if its JSON is empty or invalid.
        state.setExtraA(XorCodec.xorToString(new byte[]{}, ""));
        state.setExtraB(XorCodec.xorToString(new byte[]{}, ""));
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
        state.setAdjustToken(XorCodec.xorToString(new byte[]{}, ""));
        state.setAnalyticsKey(XorCodec.xorToString(new byte[]{},
                ""));
        state.setSdkInfo("");

        String defaultValuesJson = XorCodec.xorToString(new byte[]{}, "");
        state.setValues(parseMap(defaultValuesJson));

        // Stored configuration overrides the defaults when it is complete
        if (hasRequiredConfig()) {

            Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));

            // The token is already known non-empty from hasRequiredConfig; the analytics key and
            // SDK info replace their defaults only when non-empty, so a stored blank keeps the
            // built-in value.
            String adjustToken = cachedValues.get(adjustTokenName);
            if (!TextUtils.isEmpty(adjustToken)) {
                state.setAdjustToken(adjustToken);
            }
            String analyticsKey = cachedValues.get(analyticsKeyName);
            if (!TextUtils.isEmpty(analyticsKey)) {
                state.setAnalyticsKey(analyticsKey);
            }
            String sdkInfo = cachedValues.get(sdkInfoName);
            if (!TextUtils.isEmpty(sdkInfo)) {
                state.setSdkInfo(sdkInfo);
            }
            // The stored map replaces the default map wholesale and is shared, not copied, so
            // getConfigMap hands out this same object.
            state.setValues(cachedValues);
        }

        if (isDebug()) {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + state.toDebugString());
        }
    }

    /**
     * Null or empty input is ignored, so the stored entry can't be blanked through this method;
     * the saved value is read only by a later init.
     */
    public void saveNonEmptyValue(String value) {

        if (TextUtils.isEmpty(value)) {
            return;
        }

        AppUtils.saveString(AppGlobals.getContext(),
                XorCodec.xorToString(new byte[]{},
                ""), value);
    }

    /**
     * Unlike saveNonEmptyValue, writes the argument even when it is null or empty.
     */
    public void clearValue(String value) {
        AppUtils.saveString(AppGlobals.getContext(),
                XorCodec.xorToString(new byte[]{},
                ""), value);
    }

    public String getAdjustToken() {
        return state.getAdjustToken();
    }

    public String getAnalyticsKey() {
        return state.getAnalyticsKey();
    }

    public String getSdkInfo() {
        return state.getSdkInfo();
    }

    /**
     * Returns the live map held in state; it is null before init, or when the defaults failed to
     * parse and no stored config applied.
     */
    public Map<String, String> getConfigMap() {
        return state.getValues();
    }

    public String[] getConfig() {
        return state.getItems();
    }

    public String getExtraA() {
        return state.getExtraA();
    }

    public String getExtraB() {
        return state.getExtraB();
    }

    /**
     * Plain mutable holder for the values init assembles; as an inner class, each instance is tied
     * to its enclosing manager.
     */
    private class SdkConfig {

        private String adjustToken;
        private String analyticsKey;
        private String sdkInfo;
        private Map<String, String> values;
        private String items[];
        private String extraValueA;
        private String extraValueB;

        public String[] getItems() {
            return items;
        }

        public void setItems(String items[]) {
            this.items = items;
        }

        public String getExtraA() {
            return extraValueA;
        }

        public void setExtraA(String extraValueA) {
            this.extraValueA = extraValueA;
        }

        public String getExtraB() {
            return extraValueB;
        }

        public void setExtraB(String extraValueB) {
            this.extraValueB = extraValueB;
        }

        public String getAdjustToken() {
            return adjustToken;
        }

        public void setAdjustToken(String value) {
            adjustToken = value;
        }

        public String getAnalyticsKey() {
            return analyticsKey;
        }

        public void setAnalyticsKey(String value) {
            analyticsKey = value;
        }

        public String getSdkInfo() {
            return sdkInfo;
        }

        public void setSdkInfo(String value) {
            sdkInfo = value;
        }

        public Map<String, String> getValues() {
            return values;
        }

        public void setValues(Map<String, String> values) {
            this.values = values;
        }

        public String toDebugString()

        {
            // Null fields print as "null", and items goes through Arrays.toString so its elements
            // appear rather than an array reference.
            return XorCodec.xorToString(new byte[]{}, "") + adjustToken
                    + ""
                    + XorCodec.xorToString(new byte[]{}, "")
                    + analyticsKey
                    + ""
                    + XorCodec.xorToString(new byte[]{}, "")
                    + sdkInfo
                    + ""
                    + XorCodec.xorToString(new byte[]{}, "") + values
                    + XorCodec.xorToString(new byte[]{}, "") + Arrays.toString(items)
                    + XorCodec.xorToString(new byte[]{},
                    "")
                    + extraValueA
                    + ""
                    + XorCodec.xorToString(new byte[]{}, "")
                    + extraValueB
                    + ""
                    ;
        }
    }
}

/*
 * Reads and writes string and long values in a private preferences file, and offers put helpers
 * that set one key on a JSONObject, printing any JSONException rather than throwing it. isDebug
 * checks for a null context before asking AppPrefs.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

import app.util2.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/** Preferences of the Adjust tracker, in a file of their own (a value of another type reads as the default), and JSON helpers. */
public class Prefs {

    /**
     * A file of its own, apart from the other preference helpers, so equal key names never
     * collide.
     */
    private static final String PREFS_NAME = "core_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isDebug(Context context) {
        // A null context answers false without calling AppPrefs.
        return context != null && AppPrefs.isDebug(context);
    }

    public static String getString(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        try {
            return prefs(context).getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void setString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        // commit blocks until written; its result is dropped.
        prefs(context).edit().putString(key, value).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        if (context == null) {
            return defValue;
        }
        try {
            return prefs(context).getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void setLong(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putLong(key, value).commit();
    }

    public static void putString(JSONObject json, String key, String value) {
        try {
            // A null value removes the key from json instead of storing null.
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putDouble(JSONObject json, String key, Double value) {
        try {
            // A NaN or infinite value throws JSONException, which is printed and leaves json
            // unchanged. A null Double removes the key.
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putLong(JSONObject json, String key, long value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putObject(JSONObject json, String key, JSONObject value) {
        try {
            // The object is nested under the key; a null value removes the key.
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

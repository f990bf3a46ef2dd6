/*
 * Keeps typed values in one private preferences file and answers separate questions about the
 * device: a VPN interface, proxy properties, the active network's kind and whether a package is
 * installed. It can also launch another app and tidy white space. Each put commits synchronously,
 * so the value is stored when the call returns. Each get falls back to the caller's default on a
 * null context. The device checks share no state and can be called in any order.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Device facts and this helper's own preferences.
 * Every key the callers pass is "", so values of several types meet under one key:
 * a getter returns the caller's default when the stored value is of another type.
 */
@SuppressLint("ApplySharedPref")
public class SystemUtils {

    /**
     * Every getter and putter here uses this one file, so values written by the other preference
     * helpers, which use other file names, are never seen here.
     */
    private static final String PREFS_NAME = "system_utils";

    /**
     * Looked up on each call rather than kept, so no Context is held between calls.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        // commit blocks until the write is done, which is why the class suppresses the
        // ApplySharedPref lint; its boolean result is dropped, so a failed write goes unnoticed.
        getSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putInt(key, value).commit();
    }

    public static void putLong(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putLong(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        try {
            return getSharedPreferences(context).getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static int getInt(Context context, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        try {
            return getSharedPreferences(context).getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static long getLong(Context context, String key, long defValue) {
        if (context == null) {
            return defValue;
        }
        try {
            return getSharedPreferences(context).getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * The result is a boxed Boolean built from primitive values, so it is never null.
     */
    public static Boolean getBoolean(Context context, String key, boolean defValue) {
        if (context == null) {
            return defValue;
        }
        try {
            return getSharedPreferences(context).getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /** True when a network interface of a VPN (tun, ppp, pptp) is up. */
    public static boolean hasVpnInterface() {
        // A failure while listing the interfaces, including a null enumeration passed to
        // Collections.list, is printed and the method answers false.
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = networkInterface.getName();
                // Only interfaces that are up count. The match is on a prefix, so "tun0" and
                // "ppp1" match. "pptp" needs its own test because it does not begin with "ppp".
                if (networkInterface.isUp() && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** True when an HTTP proxy is set for this process. */
    public static boolean isProxy() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        // Both properties must be non-empty: a host with no port reads as no proxy.
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port);
    }

    /** Trims the text and joins each run of white space into one space. */
    public static String normalizeSpaces(String text) {
        if (text == null) {
            return "";
        }
        // Example: "  a \t b\n c " becomes "a b c"; a null text becomes the empty string, not
        // null.
        return text.trim().replaceAll("\\s+", " ");
    }

    /** The kind of the active network: "wifi", "mobile", another type's name, or "none". */
    public static String getNetworkName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both lead to "none", as does a
        // network that is present but not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Other types give their type name in lower case, for example "ETHERNET" becomes
        // "ethernet". Locale.ROOT keeps the device language's special case rules, such as the
        // Turkish dotless i, out of the result.
        return info.getTypeName().toLowerCase(Locale.ROOT);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flag 0 asks only for basic package info. The result is not used: success alone means
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package, a null context and an empty name all answer false.
            return false;
        }
    }

    /** Starts the launcher activity of the given package, if it is installed. */
    public static void launchApp(Context context, String packageName) {
        // getLaunchIntentForPackage gives null when the package is absent or has no launcher
        // activity, and then nothing happens.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK allows the start from a context that is not an activity, such as the
            // application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}

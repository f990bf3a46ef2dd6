// Stand-in for Tapjoy: connect succeeds for a non-empty SDK key; a placement's content is there once connected.
package com.tapjoy;

import android.content.Context;
import android.text.TextUtils;

import java.util.Hashtable;

public class Tapjoy {
    private static boolean connected;
    private static String userId;

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        // Success rests only on a non-empty key and is reported before returning, while Tapjoy's
        // connect finishes asynchronously.
        connected = !TextUtils.isEmpty(sdkKey);
        if (listener != null) {
            if (connected) listener.onConnectSuccess(); else listener.onConnectFailure();
        }
        return connected;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }

    public static String getVersion() {
        return "0.0.0-standin";
    }
}

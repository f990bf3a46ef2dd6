/*
 * Reads the install referrer once per connection through the Play Install Referrer client and logs
 * selected query parameters from it as an analytics event. It passes a length-capped copy to
 * SystemUtils.putString and to a one-shot listener held in AppGlobals. A holder class creates one
 * instance lazily, and each init opens a connection that its own callbacks close again. On a
 * service disconnect it reconnects at once while no referrer has been handled, for up to 100
 * tries. After that it reconnects through delayed posts on a static Handler until the shared
 * counter reaches 120.
 */
package com.box.device;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import app.tracking.Analytics;
import app.common.SystemUtils;
import app.state.AppGlobals;
import app.util.XorCodec;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InstallReferrerTracker {


    public static String TAG = XorCodec.decode(new byte[] {}, "");


    /**
     * Set only after a non-empty referrer is reported; it is read only by the disconnect retry
     * logic.
     */
    private static boolean referrerHandled = false;
    /**
     * Static, so the count is shared across every connection and every init call, including
     * retries.
     */
    private static int retryCount = 0;


    /**
     * Replaced by each init call, so the callbacks always end whichever client was built last.
     */
    private InstallReferrerClient referrerClient;


    /**
     * The holder class is not initialised until this first call, so the JVM creates INSTANCE
     * lazily and exactly once.
     */
    public static InstallReferrerTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private InstallReferrerTracker() { }

    public void init(final Context context) {
        if (context.isRestricted()) {
            return;
        }
        // The client is built with the application context, so it does not keep the passed context
        // alive.
        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(final int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        Log.v(XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""));
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            // Both timestamps at or below zero means no usable install data; the
                            // break leaves the switch, so endConnection below still runs.
                            if (response.getInstallBeginTimestampSeconds() <= 0 && response.getReferrerClickTimestampSeconds() <= 0) {
                                break;
                            }
                            String referrer = response.getInstallReferrer();
                            Log.v(XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, "") + referrer);
                            // An empty referrer leaves referrerHandled false, so a later
                            // disconnect still takes the immediate-retry branch.
                            if (!TextUtils.isEmpty(referrer)) {
                                reportReferrer(context.getApplicationContext(), referrer);
                                referrerHandled = true;
                            }
                        } catch (Exception e) {
                            // Any failure from getInstallReferrer is only printed, and the
                            // connection is still ended below.
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Log.v(XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""));
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        Log.v(XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""));
                        break;
                }
                // The connection is ended after every setup result, so each init performs at most
                // one read.
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.v(XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""));
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
                // The counter reaches 100 through immediate retries; from then on each disconnect
                // raises it and posts a delayed retry. That gives posts at counts 101 through 119,
                // and at 120 any pending post is removed.
                if (!referrerHandled && retryCount < 100) {
                    retryCount += 1;
                    init(context.getApplicationContext());
                } else {
                    retryCount += 1;
                    if (retryCount < 120) {
                        // The one Runnable is reused so that removeCallbacks can cancel whatever
                        // is still queued.
                        if (runnable == null) {
                            runnable = new Runnable() { @Override public void run() { init(context.getApplicationContext()); } };
                        }
                        // 180 * 1000 ms is a three-minute delay.
                        handler.postDelayed(runnable, 180 * 1000);
                    } else {
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }
                    }
                }
            }
        });
    }

    private void reportReferrer(Context context, String referrer) {
        // Analytics sees the full referrer, but the stored and listener copies are cut to 1024
        // characters. For example, a 1500-character referrer is tracked whole and stored as its
        // first 1024 characters.
        trackReferrerParams(context, referrer);
        if (referrer.length() > 1024) {
            referrer = referrer.substring(0, 1024);
        }
        SystemUtils.putString(context, XorCodec.decode(new byte[] {}, ""), referrer);
        if (AppGlobals.referrerListener != null) {
            AppGlobals.referrerListener.onReferrer(referrer);
            // The listener is cleared after one call, so it fires at most once per assignment.
            AppGlobals.referrerListener = null;
        }
    }

    private void trackReferrerParams(Context context, String referrer) {
        // The decoded prefix turns the bare referrer into a URI with a query part, so
        // getQueryParameter can pull out the named keys.
        Uri uri = Uri.parse(XorCodec.decode(new byte[] {}, "") + referrer);
        List<String> paramsNames = Arrays.asList(
                XorCodec.decode(new byte[] {}, ""),
                XorCodec.decode(new byte[] {}, ""),
                XorCodec.decode(new byte[] {}, ""),
                XorCodec.decode(new byte[] {}, ""),
                XorCodec.decode(new byte[] {}, "")
        );
        // LinkedHashMap keeps the listed name order for both the log lines and the event; the
        // event is sent even when no names matched.
        Map<String, String> params = new LinkedHashMap<>();
        for (String paramName : paramsNames) {
            putQueryParam(uri, paramName, params);
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.v(TAG, XorCodec.decode(new byte[] {}, "") + entry.getKey() + XorCodec.decode(new byte[] {}, "") + entry.getValue());
        }
        Analytics.onEvent(context, XorCodec.decode(new byte[] {}, ""), params);
    }

    private void putQueryParam(Uri uri, String paramName, Map<String, String> params) {
        String val = uri.getQueryParameter(paramName);
        // getQueryParameter gives null for an absent key; isEmpty skips both null and empty
        // values.
        if (!TextUtils.isEmpty(val)) {
            params.put(paramName, val);
        }
    }


    /**
     * Created when the class loads, so it posts to the looper of the thread that first loads the
     * class.
     */
    private static final Handler handler = new Handler();
    private Runnable runnable = null;


    private static class InstanceHolder {
        private static final InstallReferrerTracker INSTANCE = new InstallReferrerTracker();
    }

}

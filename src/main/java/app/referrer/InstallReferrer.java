/*
 * Singleton that connects to the Google Play Install Referrer service through
 * InstallReferrerClient and reads the referrer once per connection. A non-empty referrer goes
 * through handleReferrer: it is sent as an Analytics event built from selected query parameters,
 * logged to StatsTracker, saved through AppUtils and passed to the listener. The connection is
 * ended after each setup result. While no referrer has arrived, each disconnect reconnects at
 * once, up to 100 times. After that, or once a referrer was handled, each disconnect schedules one
 * more attempt 180 seconds later until the disconnect count reaches 120.
 */
package app.referrer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import app.util2.AppGlobals;

import analytics.StatsTracker;

import app.tracking.Analytics;
import app.util.XorCodec;
import app.utils.AppUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取 GooglePlay 安装来源
 */
public class InstallReferrer {

    /**
     * Public and mutable; used as the log tag in sendReferrerEvent.
     */
    public static String TAG = XorCodec.xorToString(new byte[]{}, "");
    /**
     * Static and shared by every init call; set only after a non-empty referrer is handled, and
     * once true, disconnects no longer reconnect at once.
     */
    private static boolean referrerReceived = false;
    /**
     * Counts disconnects across all attempts and is never reset, so the limits of 100 and 120
     * cover the whole process lifetime.
     */
    private static int retryCount = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class,
     * so that thread must have one.
     */
    private static final Handler handler = new Handler();
    /**
     * Replaced by each init call; only the current client is ended in the callbacks.
     */
    private InstallReferrerClient referrerClient;
    /**
     * Kept in a field so the same Runnable is reposted and can be cancelled with removeCallbacks.
     */
    private Runnable runnable = null;
    private ReferrerListener listener;

    private InstallReferrer() {
    }

    /**
     * The JVM builds INSTANCE once, when Holder is first initialized on this call.
     */
    public static InstallReferrer getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns without connecting or scheduling any retry if the context is restricted.
     */
    public void init(final Context context) {

        if (context.isRestricted()) {
            return;
        }

        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        Log.v(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));

                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            // If both timestamps are zero, the details are skipped and
                            // referrerReceived stays false.
                            if (response.getInstallBeginTimestampSeconds() > 0 || response.getReferrerClickTimestampSeconds() > 0) {
                                String referrer = response.getInstallReferrer();
                                Log.v(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, "") + referrer);
                                // A null or empty referrer is ignored, so later disconnects still
                                // reconnect at once.
                                if (!TextUtils.isEmpty(referrer)) {
                                    handleReferrer(context.getApplicationContext(), referrer);
                                    referrerReceived = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Log.v(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        Log.v(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                        break;
                }

                // Ended after every response code, so each connection makes exactly one read
                // attempt.
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.v(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }

                // With no referrer, disconnects 1 to 100 reconnect at once. Disconnect 101 raises
                // the count to 101 and posts a retry. Disconnect 120 cancels the pending retry and
                // stops.
                if (!referrerReceived && retryCount < 100) {
                    ++retryCount;
                    init(context.getApplicationContext());
                } else {
                    retryCount++;
                    if (retryCount >= 120) {
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }

                        return;
                    }

                    // Created once and reused; it captures the context from the first init that
                    // reaches this branch.
                    if (runnable == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                init(context.getApplicationContext());
                            }
                        };
                    }

                    // 180000 ms is 3 minutes; each disconnect in this branch posts one more
                    // delayed init.
                    handler.postDelayed(runnable, 180000L);
                }
            }
        });
    }

    /**
     * Called only from handleReferrer, so it must be set before a live read; a stored referrer
     * never reaches it.
     */
    public void setListener(ReferrerListener listener) {
        this.listener = listener;
    }

    /**
     * Reads back, through AppUtils and the global context, the string that handleReferrer saved.
     */
    public String getInstallReferrer() {
        return AppUtils.getString(AppGlobals.getContext(), XorCodec.xorToString(new byte[]{}, ""), "");
    }

    /**
     * Sends only to StatsTracker and does nothing if nothing was stored; no Analytics event is
     * sent and no listener is called.
     */
    public void reportStoredReferrer() {
        String referrer = getInstallReferrer();
        if (!TextUtils.isEmpty(referrer)) {
            reportReferrer(referrer);
        }
    }

    /**
     * Failures are printed and swallowed so callers continue.
     */
    private void reportReferrer(String referrer) {

        try {
            StatsTracker.logTransaction(XorCodec.xorToString(new byte[]{}, ""), referrer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The event is sent first and its failure is swallowed, so reporting, saving and the listener
     * still run.
     */
    private void handleReferrer(Context context, String referrer) {

        try {
            sendReferrerEvent(context, referrer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        reportReferrer(referrer);
        AppUtils.saveString(context, XorCodec.xorToString(new byte[]{}, ""), referrer);
        if (listener != null) {
            listener.onReferrer(referrer);
        }
    }

    private void sendReferrerEvent(Context context, String referrer) {

        // Joins the package name and the referrer into one URI so Uri.getQueryParameter can read
        // its parameters.
        Uri uri = Uri.parse(XorCodec.xorToString(new byte[]{}, "") + context.getPackageName() + XorCodec.xorToString(new byte[]{}, "") + referrer);

        List<String> keys = Arrays.asList(
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, "")
        );

        // LinkedHashMap keeps the key order for logging and the event; if no key matches, an empty
        // map is still sent.
        Map<String, String> map = new LinkedHashMap<>();
        for (String key : keys) {
            putQueryParam(uri, key, map);
        }

        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + entry.getKey() + XorCodec.xorToString(new byte[]{}, "") + entry.getValue());
        }

        Analytics.onEvent(context, XorCodec.xorToString(new byte[]{}, ""), map);
    }

    private void putQueryParam(Uri uri, String key, Map<String, String> map) {
        // getQueryParameter returns the decoded first value for the key, and putQueryParam leaves
        // out empty or missing values.
        String value = uri.getQueryParameter(key);
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    private static class Holder {
        private static final InstallReferrer INSTANCE = new InstallReferrer();
    }
}

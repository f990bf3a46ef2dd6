// Stand-in for the Play Install Referrer client: connects (answering on the main looper) and reads the referrer Play holds.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InstallReferrerClient {
    /** What Play holds for this install: set by the installing side (a test). */
    public static ReferrerDetails playReferrer = new ReferrerDetails("", 0, 0);
    private boolean connected;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Setup always ends OK on the main looper, and onInstallReferrerServiceDisconnected is never
     * called, while the real client binds to the Play Store service and can answer
     * SERVICE_UNAVAILABLE or FEATURE_NOT_SUPPORTED.
     */
    public void startConnection(final InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
            }
        });
    }

    public void endConnection() {
        connected = false;
    }

    public ReferrerDetails getInstallReferrer() {
        if (!connected) {
            throw new IllegalStateException("not connected");
        }
        return playReferrer;
    }

    public static class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }
}

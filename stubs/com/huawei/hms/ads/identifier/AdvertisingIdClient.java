// Stand-in for Huawei HMS AdvertisingIdClient: answers the OAID the device holds, or fails where HMS Core is absent.
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    /** The OAID HMS Core holds on this device; null where HMS Core is absent. */
    public static String deviceOaid;

    public static Info getAdvertisingIdInfo(Context context) throws Exception {
        if (deviceOaid == null) {
            throw new IOException("HMS Core not available");
        }
        return new Info(deviceOaid);
    }

    /**
     * Carries only the id, while the real Info also gives isLimitAdTrackingEnabled.
     */
    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}

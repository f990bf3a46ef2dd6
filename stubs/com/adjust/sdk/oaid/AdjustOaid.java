// Stand-in for the Adjust OAID plugin (com.adjust.sdk.oaid.AdjustOaid): turns on reading of the OAID.
package com.adjust.sdk.oaid;

import android.content.Context;

public class AdjustOaid {
    private static boolean readOaid;

    /**
     * This stub ignores the context and only sets a flag that nothing reads, while the Adjust
     * plugin reads the device's OAID.
     */
    public static void readOaid(Context context) {
        readOaid = true;
    }
}

/*
 * Reads the stored identity through ReportUtils: a string uid, a numeric uid read with -1 as its
 * default, and a token read with an empty default.
 */
package analytics;

import app.util.XorCodec;

public class IdentityStore {

    public static String getUid() {
        return ReportUtils.getString(AppContext.getContext(), XorCodec.xorToString(new byte[] {}, ""), "");
    }

    public static long getUidLong() {
        return ReportUtils.getLong(AppContext.getContext(), XorCodec.xorToString(new byte[] {}, ""), -1);
    }

    public static String getUidToken() {
        return ReportUtils.getString(AppContext.getContext(), XorCodec.xorToString(new byte[] {}, ""), "");
    }
}

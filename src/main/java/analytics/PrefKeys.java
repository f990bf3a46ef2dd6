/*
 * String constants for preference keys and related values, each built once, when the class loads,
 * by a call to XorCodec.xorToString.
 */
package analytics;

import app.util.XorCodec;

public class PrefKeys {

    /**
     * These fields are set by a method call, so they are not compile-time constants and cannot be
     * used as switch case labels.
     */
    public final static String KEY_URL_PREFIX = XorCodec.xorToString(new byte[] {}, "");
    public final static String KEY_UID = XorCodec.xorToString(new byte[] {}, "");
    public final static String KEY_MSGID = XorCodec.xorToString(new byte[] {}, "");
    public final static String KEY_WSS_URL = XorCodec.xorToString(new byte[] {}, "");
    public final static String EMPTY_VALUE = XorCodec.xorToString(new byte[] {}, "");

    public final static String KEY_APP_PAUSE_TIME = XorCodec.xorToString(new byte[] {}, "");

    public final static String MM2_KEY_UID_LONG = XorCodec.xorToString(new byte[] {}, "");
    public final static String MM2_KEY_UID_TOKEN = XorCodec.xorToString(new byte[] {}, "");
    public final static String MM2_KEY_MM2_WSS_URL_PREFIX = XorCodec.xorToString(new byte[] {}, "");
    public final static String KEY_IDFA = XorCodec.xorToString(new byte[] {}, "");
}

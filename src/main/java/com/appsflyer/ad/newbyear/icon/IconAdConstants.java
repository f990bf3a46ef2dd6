/*
 * Holds the shared string constants for the icon ad code. The static initializer computes each one
 * once with XorCodec.xorToString. The fields are public and not final, so any code can reassign
 * them after the class loads.
 */
package com.appsflyer.ad.newbyear.icon;

import app.util.XorCodec;

public class IconAdConstants {
    public static String APPLUCK;
    public static String BOX;
    public static String CLICK;
    public static String EMPTY;
    public static String IMPRESSION;
    public static String REWARDED;
    public static String REWARDED_CLICK;
    public static String STORE;
    public static String URL;

    static {
        // These assignments run once, when the class is first used, so every field is set before
        // other code can read it.
        IMPRESSION = XorCodec.xorToString(new byte[]{}, "");
        CLICK = XorCodec.xorToString(new byte[]{}, "");
        REWARDED = XorCodec.xorToString(new byte[]{}, "");
        REWARDED_CLICK = XorCodec.xorToString(new byte[]{}, "");
        EMPTY = XorCodec.xorToString(new byte[]{}, "");
        STORE = XorCodec.xorToString(new byte[]{}, "");
        URL = XorCodec.xorToString(new byte[]{}, "");
        BOX = XorCodec.xorToString(new byte[]{}, "");
        APPLUCK = XorCodec.xorToString(new byte[]{}, "");
    }
}

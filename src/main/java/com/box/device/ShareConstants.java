/*
 * Holds shared configuration as static fields: one final decoded string, several reassignable
 * decoded strings, a web-view switch that starts true, and two SDK key strings that start empty.
 */
package com.box.device;

import app.util.XorCodec;

public class ShareConstants {

    public static final String
            FIXED_VALUE  = XorCodec.decode(
                    new byte[] {},
                    "");

    /**
     * These are not final, so other code can replace them at run time after they take their
     * decoded values at class load.
     */
    public static String
            firstValue = XorCodec.decode(
                    new byte[] {},
                    ""),
            secondValue = XorCodec.decode(
                    new byte[] {},
                    ""),
            thirdValue = XorCodec.decode(
                    new byte[] {},
                    ""),
            fourthValue = XorCodec.decode(
                    new byte[] {},
                    ""),
            feedbackEmail = XorCodec.decode(
                    new byte[] {},
                    "");

    public static boolean
            webViewEnabled = true;

    public static String
            tapjoySdkKey = "",
            ironSourceAppKey = "";

}

package com.box.device;

import codec.StringDecoder;

public class ShareConstants {

    public static final String
            FIXED_VALUE  = StringDecoder.decode(
                    new byte[] {},
                    "");

    public static String
            firstValue = StringDecoder.decode(
                    new byte[] {},
                    ""),
            secondValue = StringDecoder.decode(
                    new byte[] {},
                    ""),
            thirdValue = StringDecoder.decode(
                    new byte[] {},
                    ""),
            fourthValue = StringDecoder.decode(
                    new byte[] {},
                    ""),
            fifthValue = StringDecoder.decode(
                    new byte[] {},
                    "");

    public static boolean
            enabled = true;

    public static String
            sixthValue = "",
            seventhValue = "";

}

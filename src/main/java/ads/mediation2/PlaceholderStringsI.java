/*
 * Exposes a single string constant that XorCodec.xorToString computes once, at this class's static
 * initialization.
 */
package ads.mediation2;

import app.util.XorCodec;

public class PlaceholderStringsI {

    /**
     * 解码后的字符串常量
     * The decoded string constant
     */
    public static final String placeholderValue = XorCodec.xorToString(
            new byte[] {  },
            ""
    );
}

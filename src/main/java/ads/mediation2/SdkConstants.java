package ads.mediation2;

import app.util.XorCodec;

/**
 * Holds one shared default string, built once when the class loads.
 */
public class SdkConstants {
    
    public static final String defaultValue = XorCodec.xorToString(new byte[]{}, "");
}

package ads.mediation2;

import app.util.XorCodec;

/**
 * Holds a schema version fixed at 1 and one default string built at class load.
 */
public class SdkSettings {
    
    public static final int schemaVersion = 1;
    
    public static final String defaultValue = XorCodec.xorToString(new byte[]{}, "");
}

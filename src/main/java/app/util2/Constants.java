/*
 * Holds one shared string constant, reportErrorKey, computed once at class load.
 */
package app.util2;

public class Constants {

    public static final String reportErrorKey = app.util.XorCodec.xorToString(new byte[]{}, "");

}

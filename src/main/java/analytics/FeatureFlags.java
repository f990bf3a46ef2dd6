/*
 * Global switches that other code sets and reads; both start false.
 */
package analytics;

public class FeatureFlags {

    public static boolean debugMode;

    public static boolean useNetOpt;
}

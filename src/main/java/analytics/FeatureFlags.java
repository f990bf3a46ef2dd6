package analytics;

public class FeatureFlags {

    public static boolean extendedEnabled;

    public static boolean useNetOpt;
}

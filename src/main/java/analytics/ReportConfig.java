/*
 * Keeps the report server token in a static field; a null or empty token counts as the default.
 */
package analytics;

import android.text.TextUtils;

/** The report server token StatsTracker runs with; without one it falls back to logging. */
public class ReportConfig {

    private static String token;

    public static String getToken() {
        return token;
    }

    public static void setToken(String value) {
        token = value;
    }

    public static boolean isTokenDefault() {
        return TextUtils.isEmpty(token);
    }
}

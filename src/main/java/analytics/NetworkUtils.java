/*
 * Checks connectivity and answers false for a null context instead of asking AppUtils.
 */
package analytics;

import android.content.Context;

import app.common.AppUtils;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        return context != null && AppUtils.isNetworkAvailable(context);
    }
}

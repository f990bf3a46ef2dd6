/*
 * Checks for an active network connection and builds intents that open a package's page in the
 * Play Store app, optionally with an install referrer. The builders return null when the context
 * is null or nothing can handle the intent.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Network state and the Play Store intents of the share helpers.
 */
public class AppUtils {

    private static final String MARKET_PACKAGE = "com.android.vending";

    private static final String MARKET_DETAILS = "market://details?id=";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The Play Store page of the package, or null when no store app can open it. */
    public static Intent buildInviteIntent(Context context, String packageName, boolean newTask) {
        return buildMarketIntent(context, MARKET_DETAILS + packageName, newTask);
    }

    /** The Play Store page of the package with the install referrer attached, or null when no store app can open it. */
    public static Intent getMarketIntentWithCode(Context context, String packageName, String referrer, boolean newTask) {
        String uri = MARKET_DETAILS + packageName;
        if (!TextUtils.isEmpty(referrer)) {
            // Percent-encoding keeps the referrer's own separators inside one parameter: referrer
            // "a=b c" gives "&referrer=a%3Db%20c".
            uri += "&referrer=" + Uri.encode(referrer);
        }
        return buildMarketIntent(context, uri, newTask);
    }

    private static Intent buildMarketIntent(Context context, String uri, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinning the store package keeps browsers and other apps from taking the intent, so
        // without that app installed the result is null.
        intent.setPackage(MARKET_PACKAGE);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context == null || intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        return intent;
    }
}

/*
 * Static facade over the BillingManager singleton: init stores the activity and listener in
 * SharedState, sets Logger's debug switch, builds the billing client and logs one analytics map,
 * and the other methods delegate to the singleton. init must come first, since callbacks and
 * launchBillingFlow read SharedState.
 */
package app.billing;

import android.app.Activity;
import android.util.Log;

import androidx.collection.ArrayMap;

import analytics.StatsTracker;

import app.util.XorCodec;
import app.utils.AppUtils;

import com.appsflyer.independent.billing.BillingListener;

public class BillingSdk {
    private static String TAG = XorCodec.xorToString(new byte[]{}, "");

    public static void init(Activity mainActivity, BillingListener billingListener) {
        Logger.setDebug(AppUtils.isDebug(mainActivity));
        // SharedState is filled before BillingManager.init so any wrapper callback reaching
        // BillingManager finds the listener set.
        SharedState.activity = mainActivity;
        SharedState.listener = billingListener;
        BillingManager.getInstance().init(mainActivity);
        // Double-brace initialisation makes an anonymous ArrayMap subclass holding two entries.
        ArrayMap<String, Object> params = new ArrayMap<String, Object>() {
            {
                put(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                put(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
            }
        };
        StatsTracker.logMap(XorCodec.xorToString(new byte[]{}, ""), params);
    }

    public static void onResume(Activity mainActivity) {
        BillingManager.getInstance().onResume(mainActivity);
    }

    public static void destroy(Activity mainActivity) {
        BillingManager.getInstance().destroy(mainActivity);
    }

    public static void onLoginSuccess(String userId) {
        SharedState.userId = userId;
    }

    public static boolean isBillingInitSuccess() {
        return BillingManager.getInstance().isBillingInitSuccess();
    }

    public static void queryProductDetails(String[] iapList, String[] subsList) {
        BillingManager.getInstance().queryProductDetails(iapList, subsList);
    }

    public static void queryPurchaseHistory() {
        BillingManager.getInstance().queryPurchaseHistory();
    }

    public static void launchBillingFlow(String sku) {
        // Passes empty account and profile ids to the three-argument overload.
        launchBillingFlow(sku, "", "");
    }

    public static void launchBillingFlow(final String sku, final String obfuscatedAccountId, final String obfuscatedProfileId) {
        // The launch is posted to the UI thread, so this returns before the flow starts and its
        // boolean result is discarded.
        SharedState.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingManager.getInstance().launchPurchaseFlow(sku, obfuscatedAccountId, obfuscatedProfileId);
            }
        });
    }

    public static String getProductPrice(String skuId) {
        return BillingManager.getInstance().getProductPrice(skuId);
    }

    public static String getProductOriginalPrice(String skuId) {
        return BillingManager.getInstance().getProductOriginalPrice(skuId);
    }

    /**
     * False before init or after destroy, since BillingManager checks for a client first.
     */
    public static boolean isProductAvailable(String sku) {
        boolean available = BillingManager.getInstance().isProductAvailable(sku);
        Log.v(TAG, sku + XorCodec.xorToString(new byte[]{}, "") + available);
        return available;
    }

    public static long getProductPriceMicros(String skuId) {
        return BillingManager.getInstance().getProductPriceMicros(skuId);
    }

    public static String getProductCurrency(String skuId) {
        return BillingManager.getInstance().getProductCurrency(skuId);
    }
}

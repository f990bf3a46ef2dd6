/*
 * Static slots written by BillingSdk and read by BillingManager; activity and listener are null
 * before init.
 */
package app.billing;

import android.app.Activity;

import com.appsflyer.independent.billing.BillingListener;

public class SharedState {
    public static Activity activity;
    public static String userId = "";
    public static BillingListener listener;
}

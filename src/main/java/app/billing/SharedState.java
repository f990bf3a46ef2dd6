package app.billing;

import android.app.Activity;

public class SharedState {
    public static Activity activity;
    public static String userId = "";
    public static BillingListener listener;
}

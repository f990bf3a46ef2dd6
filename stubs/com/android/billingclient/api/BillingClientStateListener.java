// Stand-in for Play Billing's BillingClientStateListener: the end of a connection setup, or its loss.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

/*
 * Callbacks from billing: a response code for the purchase flow, the data of a subscription, the
 * data and signature of an in-app purchase, and the end of an item-details query.
 */
package com.appsflyer.independent.billing;

// 支付回调
public interface BillingListener {
    void onBillingPurchasesResult(int responseCode);

    void onBillingSubscribePurchased(String purchaseData);

    void onBillingIapPurchased(String purchaseData, String signature);

    void onBillingQueryItemDetailsFinished();
}

// Stand-in for Play Billing's ConsumeParams: the token of the purchase to consume.
package com.android.billingclient.api;

public final class ConsumeParams {
    final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    // newBuilder
    public static Builder iv() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        // setPurchaseToken
        public Builder bH(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        // build
        public ConsumeParams iw() {
            return new ConsumeParams(purchaseToken);
        }
    }
}

// Stand-in for Play Billing's AcknowledgePurchaseParams: the token of the purchase to acknowledge.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    // newBuilder
    public static Builder if__3() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        // setPurchaseToken
        public Builder by(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        // build
        public AcknowledgePurchaseParams ig() {
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}

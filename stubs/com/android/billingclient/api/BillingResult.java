// Stand-in for Play Billing's BillingResult: a response code and its debug message.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    private BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    static BillingResult of(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }

    // newBuilder
    public static Builder is() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }

    // getDebugMessage
    public String it() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return "BillingResult " + responseCode + " " + debugMessage;
    }

    public static final class Builder {
        private int responseCode;
        private String debugMessage = "";

        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        // build
        public BillingResult iu() {
            return new BillingResult(responseCode, debugMessage);
        }
    }
}

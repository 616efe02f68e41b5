package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's result of a request.
 */
public final class BillingResult {
    private int responseCode;

    public int getResponseCode() {
        return responseCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            result.responseCode = responseCode;
            return this;
        }

        /**
         * Build hands back the one shared result, unlike Play Billing, whose build gives a new
         * one.
         */
        public BillingResult build() {
            return result;
        }
    }
}

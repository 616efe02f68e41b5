package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's consume request.
 */
public final class ConsumeParams {
    String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ConsumeParams params = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * A null token passes here, unlike Play Billing, whose build throws when none is set.
         */
        public ConsumeParams build() {
            return params;
        }
    }
}

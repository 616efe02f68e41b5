/*
 * Answers every billing call locally, with prices from a properties file and owned purchases from
 * one static list shared by all instances. Every callback runs later on the main looper.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for Play Billing's client, which needs the Play Store app: it connects at once,
 * describes the products of stubs/billing_catalog.properties (id = formatted price) and leaves
 * unknown ids out. It answers unpaid: a started purchase flow ends in USER_CANCELED, a flow with
 * no product can't start, and the user owns nothing. Consuming a purchase succeeds. Callbacks
 * arrive on the main looper.
 */
public class BillingClient {
    // What the store holds for this user; as nothing is paid here, nothing is ever added to it
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready = false;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int DEVELOPER_ERROR = 5;
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        // Connection always succeeds here on the next looper turn; the real client binds to the
        // Play Store service and can fail or disconnect.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        // Every feature is reported supported here, while the real client asks the device's Play
        // Store.
        return result(BillingResponseCode.OK);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final Properties catalog = new Properties();
        final List<ProductDetails> found = new ArrayList<>();
        int code = BillingResponseCode.OK;
        try (Reader in = new FileReader("stubs/billing_catalog.properties")) {
            catalog.load(in);
            for (QueryProductDetailsParams.Product product : params.productList) {
                String price = catalog.getProperty(product.productId);
                if (price != null)
                    found.add(new ProductDetails(product.productId, price));
            }
        } catch (IOException e) {
            code = BillingResponseCode.SERVICE_UNAVAILABLE;
        }
        final BillingResult billingResult = result(code);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(billingResult, found);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params.productDetailsParamsList.isEmpty())
            return result(BillingResponseCode.DEVELOPER_ERROR);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // No purchase screen is shown here, and every started flow ends USER_CANCELED.
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final List<Purchase> owned = new ArrayList<>(ownedPurchases);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), owned);
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        for (Iterator<Purchase> it = ownedPurchases.iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(params.purchaseToken))
                it.remove();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result(BillingResponseCode.OK), params.purchaseToken);
            }
        });
    }
}

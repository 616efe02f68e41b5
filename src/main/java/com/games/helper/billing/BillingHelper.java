/*
 * Wraps Google Play Billing for one-time (in-app) products and reports results to Unity through
 * UnitySendMessage. A single lazily created instance owns the BillingClient, the connection flag
 * and the cached product details. Each request is a Runnable passed to executeServiceRequest,
 * which runs it at once or connects first and runs it after setup succeeds. Product details are
 * queried and cached via requestInfoInapp, and purchaseProducts looks the product up in that
 * cache, so details must be loaded first. New purchases from onPurchasesUpdated and owned ones
 * from queryPurchase both go through handlePurchase and consumeAsync, whose callback reports
 * success to Unity.
 */
package com.games.helper.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper implements PurchasesUpdatedListener {
    /**
     * Shared instance created on first getInstance call; getInstance has no locking, and
     * GameHelper reaches it only from runOnUiThread blocks.
     */
    private static BillingHelper mInstance = null;
    private BillingClient mBillingClient = null;
    /**
     * Becomes true only when setup returns OK and false again on disconnect; executeServiceRequest
     * reads it to decide whether to reconnect.
     */
    private boolean mIsServiceConnected = false;
    /**
     * Static, so it is read once when the class is initialized; later changes to
     * UnityPlayer.currentActivity are not seen here.
     */
    private static Activity mActivity = UnityPlayer.currentActivity;

    /**
     * Holds the in-app details from the last successful query; requestInfoInapp resends it instead
     * of re-querying, and initiatePurchaseFlow searches it by product id.
     */
    private List<ProductDetails> mListSkuDetailInapp = new ArrayList<>(0);

    public static BillingHelper getInstance() {
        if (mInstance == null)
            mInstance = new BillingHelper();
        return mInstance;
    }

    /**
     * Builds the client with this object as the purchase listener but does not connect; the
     * connection starts with the first request sent through executeServiceRequest.
     */
    public BillingHelper() {
        mListSkuDetailInapp.clear();
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();
    }


    /**
     * The client is ended and set to null only when it reports ready; the cache is cleared in
     * either case.
     */
    public void destroy() {
        mListSkuDetailInapp.clear();
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else {
            javaOnResultProducts(-3, "", "");
        }
    }


    /**
     * If setup later fails, startServiceConnection never runs the runnable, so that request sends
     * nothing to Unity.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected)
            runnable.run();
        else
            startServiceConnection(runnable);
    }

    /**
     * True only when the feature check returns OK; a null result counts as unsupported.
     */
    private boolean isSuportSubcription() {
        BillingResult billingResult =
                mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult == null) {
            return false;
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Only PURCHASED purchases are consumed, and only the first product id is reported; PENDING
     * and other states are left untouched here.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            consumeAsync(purchase.getProducts().get(0), purchase.getPurchaseToken());
        }
    }


    // Connects to the billing service and runs the request once setup succeeds
    private void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    executeOnSuccess.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next request go through startServiceConnection
                // again.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * For "coin1-coin2" one query asks for two INAPP products; an OK, non-empty reply replaces the
     * cache and sends it all, anything else sends -1 with empty info.
     */
    private void querySkuDetailInapp(final String allProduct) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                List<String> skuList = getListSku(allProduct);

                List<QueryProductDetailsParams.Product> products = new ArrayList<>();
                for (int i = 0; i < skuList.size(); i++) {
                    products.add(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(skuList.get(i))
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build()
                    );
                }

                QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder();
                builder.setProductList(products);

                QueryProductDetailsParams queryProductDetailsParams = builder.build();

                mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                    && list != null && list.size() > 0) {
                                mListSkuDetailInapp.clear();
                                mListSkuDetailInapp.addAll(list);
                                sendSkuDetailInappSuccess();
                            } else {
                                javaOnGetInfoInapp(-1, "");
                            }
                    }
                });
            }
        });
    }

    private void initiatePurchaseFlow(final String skuId) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                List<BillingFlowParams.ProductDetailsParams> params = new ArrayList<>();
                // Case-insensitive match on product id, stopping at the first hit; with no match
                // the params list stays empty.
                for(ProductDetails skuDetail: mListSkuDetailInapp) {
                    if(skuDetail.getProductId().equalsIgnoreCase(skuId)) {
                        params.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(skuDetail)
                                .build());
                        break;
                    }
                }

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(params)
                        .build();

                BillingResult billingResult = mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
                // Only a failure to launch is reported here, as -1; the purchase outcome itself
                // arrives later through onPurchasesUpdated.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    javaOnResultProducts(-1, "", "");
                }
            }
        });
    }

    /**
     * Lists in-app purchases the account still owns and sends each through handlePurchase so they
     * get consumed and reported; a non-OK response is ignored.
     */
    public void queryPurchase() {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    for (Purchase purchase : list) {
                                        handlePurchase(purchase);
                                    }
                                }
                            }
                        }
                );
            }
        });
    }

    /**
     * Consuming lets the item be bought again; only an OK consume reports 1 with the product id
     * and the token, failures send nothing.
     */
    private void consumeAsync(final String sku, final String token) {
        final ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    javaOnResultProducts(1, sku, purchaseToken);
                }
            }
        };

        // Wrapped in executeServiceRequest so the consume reconnects first when the connection has
        // dropped.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(token)
                        .build();
                mBillingClient.consumeAsync(consumeParams, listener);
            }
        });
    }


    // Splits a "-"-separated product list, skipping empty entries
    private List<String> getListSku(String allSku) {
        // For "a--b-" String.split gives ["a", "", "b"] (trailing empty strings are dropped), and
        // the empty entry is skipped, leaving ["a", "b"].
        List<String> list = new ArrayList<>(0);
        String[] arrSku = allSku.split("-");
        for (String sku : arrSku) {
            if (sku.length() != 0)
                list.add(sku);
        }
        return list;
    }

    /**
     * Joins "id=formattedPrice" pairs with "-", for example "coin1=$0.99-coin2=$1.99", and sends
     * them with code 1; the cache holds only INAPP details, which carry one-time offer details.
     */
    private void sendSkuDetailInappSuccess() {
        StringBuilder data = new StringBuilder("");
        for (ProductDetails detail : mListSkuDetailInapp) {
            String info = String.format("%s=%s", detail.getProductId(),
                    detail.getOneTimePurchaseOfferDetails().getFormattedPrice());

            if (data.length() > 0)
                data.append("-");
            data.append(info);
        }


        //gui ve unity
        javaOnGetInfoInapp(1, data.toString());
    }

    public void registObserver() {
        getInstance();
    }

    /**
     * Once the cache is filled the argument is not used, so a different product list does not
     * trigger a new query.
     */
    public void requestInfoInapp(String allProduct) {
        if (mListSkuDetailInapp.size() > 0)
            sendSkuDetailInappSuccess();
        else
            querySkuDetailInapp(allProduct);
    }

    public void purchaseProducts(String productId) {
        initiatePurchaseFlow(productId);
    }

    //Send message UnitySendMessage
    private void javaOnResultProducts(int success, String productID, String token) {
        // Message format is "code=;=productId=;=token=;=0"; a launch failure sends "-1=;==;==;=0",
        // and codes used here are 1 (consumed), -1 (launch failed) and -3 (purchase update not
        // OK).
        UnityPlayer.UnitySendMessage("MyApp", "nativeOnResultProduct",
                success + "=;=" + productID + "=;=" + token + "=;=0");
    }

    private void javaOnGetInfoInapp(int success, String info) {
        // Message format is "code;info", for example "1;coin1=$0.99" or "-1;" when the query
        // fails.
        UnityPlayer.UnitySendMessage("MyApp", "nativeOnGetInfoInapp", success + ";" + info);
    }

    private void javaOnGetInfoSubscription(final int success, final String info) {

    }
}

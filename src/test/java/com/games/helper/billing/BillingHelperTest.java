/*
 * Tests the billing helper by what it sends to the game. setUp starts a fresh host and calls
 * registObserver before each test. answers() idles the main looper and returns the "Unity" lines.
 * The client the tests run with prices gem_pack_small and remove_ads, and ends every started
 * purchase flow unpaid.
 */
package com.games.helper.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.games.helper.GameHost;
import com.games.helper.game.GameHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {
    /**
     * Purchase JSON whose product id and token reappear in the expected answers.
     */
    private static final String PAID = "{\"productId\":\"remove_ads\",\"purchaseToken\":\"token-1\",\"purchaseState\":0}";

    @Before
    public void setUp() {
        GameHost.start();
        GameHelper.registObserver();
    }

    private List<String> answers() {
        GameHost.idle(0);
        return GameHost.logs("Unity");
    }

    @Test
    public void requestInfoIAPAnswersThePricesOfKnownProducts() {
        // Empty and unknown ids in the dash-separated list are left out of the answer.
        GameHelper.requestInfoIAP("gem_pack_small--unknown-remove_ads");
        GameHost.idle(0);
        // A second call answers from what was fetched
        GameHelper.requestInfoIAP("gem_pack_small");
        // The second answer also lists remove_ads although only gem_pack_small was asked for.
        assertEquals(Arrays.asList("MyApp.nativeOnGetInfoInapp(1;gem_pack_small=$0.99-remove_ads=$2.99)",
                "MyApp.nativeOnGetInfoInapp(1;gem_pack_small=$0.99-remove_ads=$2.99)"), answers());
    }

    @Test
    public void requestInfoIAPFailsWhenNoProductIsKnown() {
        GameHelper.requestInfoIAP("unknown-");
        // When no id is known, the answer is -1 with nothing after the semicolon.
        assertEquals(Collections.singletonList("MyApp.nativeOnGetInfoInapp(-1;)"), answers());
    }

    @Test
    public void purchaseProductEndsUnpaidOrCannotStart() {
        GameHelper.requestInfoIAP("remove_ads");
        GameHost.idle(0);
        GameHelper.purchaseProduct("remove_ads");
        GameHelper.purchaseProduct("unknown");
        // Fields are joined by "=;=". With no purchase, the id and token fields stay empty, and an
        // id with no fetched details gives -3 instead of -1.
        assertEquals(Arrays.asList("MyApp.nativeOnGetInfoInapp(1;remove_ads=$2.99)",
                "MyApp.nativeOnResultProduct(-1=;==;==;=0)",
                "MyApp.nativeOnResultProduct(-3=;==;==;=0)"), answers());
    }

    @Test
    public void aPaidPurchaseIsConsumedAndReported() throws Exception {
        // Called directly, as the client calls it after a flow that was paid.
        BillingHelper.getInstance().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase(PAID, "signature")));
        assertEquals(Collections.singletonList("MyApp.nativeOnResultProduct(1=;=remove_ads=;=token-1=;=0)"), answers());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void queryPurchaseConsumesWhatTheStoreHoldsThenDestroyEndsTheConnection() throws Exception {
        BillingHelper billing = BillingHelper.getInstance();
        billing.queryPurchase();
        // With nothing owned, queryPurchase sends nothing to the game.
        assertEquals(Collections.emptyList(), answers());

        // Only this test makes the store hold a paid purchase
        List<Purchase> owned = (List<Purchase>) GameHost.field(BillingClient.class, null, "ownedPurchases");
        owned.add(new Purchase(PAID, "signature"));
        billing.queryPurchase();
        assertEquals(Collections.singletonList("MyApp.nativeOnResultProduct(1=;=remove_ads=;=token-1=;=0)"), answers());
        assertTrue(owned.isEmpty());

        BillingClient client = (BillingClient) GameHost.field(BillingHelper.class, billing, "mBillingClient");
        billing.destroy();
        // The connection that destroy ends must be that of the same client the helper held.
        assertFalse(client.isReady());
    }
}

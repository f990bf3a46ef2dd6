/*
 * Runs BillingSdk through setup, product-detail queries, purchase flows and a purchase-history
 * query, with a Recorder collecting every listener callback. Each test first registers its
 * products with BillingClient.addProduct. initAndQuery then initializes and queries, idling the
 * main looper after each step so the queued callbacks finish before the assertions. A purchase
 * succeeds only for a sku passed to BillingClient.allowPurchase; otherwise the flow reports
 * USER_CANCELED. owned() reads back the store's own record through a second client.
 */
package areatest.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.billing.BillingSdk;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.independent.billing.BillingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Keeps each callback in the order it arrives. Purchase data and signatures are appended
     * together, so index i of iapPurchases matches index i of signatures.
     */
    private static class Recorder implements BillingListener {
        final List<Integer> results = new ArrayList<>();
        final List<String> iapPurchases = new ArrayList<>();
        final List<String> signatures = new ArrayList<>();
        final List<String> subscriptions = new ArrayList<>();
        /**
         * Counts finished detail queries. A single queryProductDetails call is expected to raise
         * it by exactly one.
         */
        int detailsFinished;

        @Override
        public void onBillingPurchasesResult(int responseCode) {
            results.add(responseCode);
        }

        @Override
        public void onBillingSubscribePurchased(String purchaseData) {
            subscriptions.add(purchaseData);
        }

        @Override
        public void onBillingIapPurchased(String purchaseData, String signature) {
            iapPurchases.add(purchaseData);
            signatures.add(signature);
        }

        @Override
        public void onBillingQueryItemDetailsFinished() {
            detailsFinished++;
        }
    }

    /**
     * JUnit makes a new test object for every test method, so each test starts with an empty
     * Recorder.
     */
    private final Recorder listener = new Recorder();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs all tasks queued on the main looper, so billing callbacks posted there complete before
     * the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The code asks the store for products of its hidden type constant, which is "".
    private static void addProduct(String sku, String price, String originalPrice, long micros) throws Exception {
        // price_amount_micros is the price times one million. For example, 0.99 gives 990000 and
        // 4.99 gives 4990000.
        BillingClient.addProduct(new SkuDetails(new JSONObject().put("productId", sku).put("type", "")
                .put("price", price).put("original_price", originalPrice).put("price_amount_micros", micros)
                .put("price_currency_code", "EUR").toString()));
    }

    /**
     * Idling between the two calls lets setup finish before the query. Either array may be null
     * when a test uses only in-app products or only subscriptions.
     */
    private void initAndQuery(String[] inApp, String[] subs) {
        BillingSdk.init(activity, listener);
        idle();
        BillingSdk.queryProductDetails(inApp, subs);
        idle();
    }

    // What the store holds for this product, asked through a client of its own.
    private Purchase owned(String sku) throws Exception {
        // This client has empty callbacks, so reading purchases through it sends nothing to the
        // Recorder.
        BillingClient client = BillingClient.newBuilder(activity).setListener((result, purchases) -> { }).build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        idle();
        // Returns the first purchase whose sku list contains the product, or null when none does.
        for (Purchase purchase : client.queryPurchases("").getPurchasesList()) {
            if (purchase.getSkus().contains(sku)) {
                return purchase;
            }
        }
        return null;
    }

    @Test
    public void setupAndProductQueryServeTheFourPrices() throws Exception {
        addProduct("gems_100", "€0.99", "€1.99", 990000);
        initAndQuery(new String[]{"gems_100"}, null);

        // Setup succeeds, and one query yields a single finished callback. All four values read
        // back exactly as they were added.
        assertTrue(BillingSdk.isBillingInitSuccess());
        assertEquals(1, listener.detailsFinished);
        assertEquals("€0.99", BillingSdk.getProductPrice("gems_100"));
        assertEquals("€1.99", BillingSdk.getProductOriginalPrice("gems_100"));
        assertEquals(990000, BillingSdk.getProductPriceMicros("gems_100"));
        assertEquals("EUR", BillingSdk.getProductCurrency("gems_100"));
    }

    @Test
    public void unpaidPurchaseFlowReportsCancel() throws Exception {
        addProduct("gems_500", "€4.99", "€4.99", 4990000);
        initAndQuery(new String[]{"gems_500"}, null);

        // The sku was never allowed, so the flow ends with one USER_CANCELED result and neither
        // kind of purchase callback.
        BillingSdk.launchBillingFlow("gems_500");
        idle();

        assertEquals(List.of(BillingClient.BillingResponseCode.USER_CANCELED), listener.results);
        assertTrue(listener.iapPurchases.isEmpty());
        assertTrue(listener.subscriptions.isEmpty());
    }

    @Test
    public void allowedInAppPurchaseReportsProductOrderAndSignature() throws Exception {
        addProduct("gems_1000", "€9.99", "€9.99", 9990000);
        initAndQuery(new String[]{"gems_1000"}, null);
        // Allowed before launch, so the flow completes with OK and a single in-app purchase.
        BillingClient.allowPurchase("gems_1000");

        BillingSdk.launchBillingFlow("gems_1000");
        idle();

        assertEquals(List.of(BillingClient.BillingResponseCode.OK), listener.results);
        assertEquals(1, listener.iapPurchases.size());
        JSONObject purchase = new JSONObject(listener.iapPurchases.get(0));
        assertEquals("gems_1000", purchase.getString("productId"));
        // orderId and the signature only need to be non-empty; their contents are not checked.
        assertFalse(purchase.getString("orderId").isEmpty());
        assertFalse(listener.signatures.get(0).isEmpty());
    }

    @Test
    public void allowedSubscriptionWithAccountIdsIsAcknowledgedAndReported() throws Exception {
        addProduct("vip_month", "€2.99", "€2.99", 2990000);
        initAndQuery(null, new String[]{"vip_month"});
        BillingClient.allowPurchase("vip_month");

        BillingSdk.launchBillingFlow("vip_month", "player-7", "profile-1");
        idle();

        assertEquals(1, listener.subscriptions.size());
        JSONObject purchase = new JSONObject(listener.subscriptions.get(0));
        assertEquals("vip_month", purchase.getString("productId"));
        assertEquals("player-7", purchase.getString("obfuscatedAccountId"));
        // Acknowledgement is read from the store's record through owned(), not from the reported
        // JSON.
        assertTrue(owned("vip_month").isAcknowledged());
    }

    @Test
    public void purchaseHistoryRedeliversAnEarlierPurchase() throws Exception {
        addProduct("coins_50", "€0.49", "€0.49", 490000);
        initAndQuery(new String[]{"coins_50"}, null);
        BillingClient.allowPurchase("coins_50");
        BillingSdk.launchBillingFlow("coins_50");
        idle();
        // The order id is remembered and the list cleared, so any entry that appears afterwards
        // comes from the history query.
        String orderId = new JSONObject(listener.iapPurchases.get(0)).getString("orderId");
        listener.iapPurchases.clear();

        BillingSdk.queryPurchaseHistory();
        idle();

        boolean redelivered = false;
        // Other purchases may be redelivered as well. The test only needs the earlier order to be
        // among them.
        for (String data : listener.iapPurchases) {
            redelivered |= orderId.equals(new JSONObject(data).getString("orderId"));
        }
        assertTrue(redelivered);
    }
}

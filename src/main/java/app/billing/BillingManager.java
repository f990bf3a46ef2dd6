/*
 * Singleton that sits between the BillingSdk facade and BillingClientWrapper: init builds the
 * wrapper, price lookups and purchase launches are forwarded to it, and its callbacks come back
 * here as a BillingUpdatesListener. Ids given to queryProductDetails are remembered per product
 * type, and per-type ready and fetched flags track the detail loads that isBillingInitSuccess
 * reports on. Purchases are sorted against those id sets and forwarded to the listener in
 * SharedState, so BillingSdk.init must fill SharedState first.
 */
package app.billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArraySet;

import analytics.StatsTracker;

import app.util.XorCodec;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

class BillingManager implements BillingClientWrapper.BillingUpdatesListener {
    private static String TAG = "";
    private BillingClientWrapper billingClient;
    /**
     * Fetched flags turn true only after a successful detail load and are never reset, not even by
     * destroy.
     */
    private boolean inAppFetched = false;
    /**
     * Ready flags start true so an unqueried type never blocks; they drop to false while a load of
     * that type is outstanding and stay false if it fails.
     */
    private boolean inAppReady = true;
    /**
     * Ids accumulate across queries and are never removed; duplicates collapse in the set.
     */
    private Set<String> iapSkus = new ArraySet<>();
    private Set<String> subsSkus = new ArraySet<>();
    private boolean subsFetched = false;
    private boolean subsReady = true;

    @Override
    public void onConnected() {
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialisation
     * runs that construction once even under concurrent first calls.
     */
    private static final class SingletonHolder {
        static final BillingManager INSTANCE = new BillingManager();
    }

    private BillingManager() {
    }

    static {
        TAG = XorCodec.xorToString(new byte[]{}, "");
    }

    /**
     * True needs a live client with setup OK plus both ready flags or both fetched flags; e.g.
     * during an in-app load inAppReady and inAppFetched are false, both groups fail, and it
     * returns false until the callback sets them.
     */
    public boolean isBillingInitSuccess() {
        boolean isSetupOk = this.billingClient != null && this.billingClient.isSetupOk();
        boolean allReady = this.inAppReady && this.subsReady;
        boolean allFetched = this.inAppFetched && this.subsFetched;
        boolean success = this.billingClient != null && isSetupOk && (allReady || allFetched);
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + success + XorCodec.xorToString(new byte[]{}, "") + isSetupOk + XorCodec.xorToString(new byte[]{}, "") + this.inAppReady + XorCodec.xorToString(new byte[]{}, "") + this.subsReady + XorCodec.xorToString(new byte[]{}, "") + this.inAppFetched + XorCodec.xorToString(new byte[]{}, "") + this.subsFetched);
        return success;
    }

    /**
     * The getters and launchPurchaseFlow dereference billingClient unchecked, so init must have
     * run and destroy must not have.
     */
    public String getProductPrice(String productId) {
        return this.billingClient.getProductPrice(productId);
    }

    public String getProductOriginalPrice(String productId) {
        return this.billingClient.getProductOriginalPrice(productId);
    }

    public long getProductPriceMicros(String productId) {
        return this.billingClient.getPriceAmountMicros(productId);
    }

    public String getProductCurrency(String productId) {
        return this.billingClient.getPriceCurrencyCode(productId);
    }

    public static BillingManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean launchPurchaseFlow(String skuId) {
        boolean result = this.billingClient.launchPurchaseForSku(skuId);
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + result);
        return result;
    }

    public boolean launchPurchaseFlow(String sku, String obfuscatedAccountId, String obfuscatedProfileId) {
        boolean result = this.billingClient.launchPurchaseForSkuWithIds(sku, obfuscatedAccountId, obfuscatedProfileId);
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + result);
        return result;
    }

    /**
     * Null or empty arrays are skipped, leaving that type's flags untouched.
     */
    public void queryProductDetails(String[] iapSkuList, String[] subsSkuList) {
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
        if (iapSkuList != null && iapSkuList.length > 0) {
            this.iapSkus.addAll(Arrays.asList(iapSkuList));
            queryProductDetailsOfType(XorCodec.xorToString(new byte[]{}, ""), iapSkuList);
        }
        if (subsSkuList != null && subsSkuList.length > 0) {
            this.subsSkus.addAll(Arrays.asList(subsSkuList));
            queryProductDetailsOfType(XorCodec.xorToString(new byte[]{}, ""), subsSkuList);
        }
    }

    // The type's ready flag stays false until its details have been loaded.
    private void queryProductDetailsOfType(final String itemType, String[] skuList) {
        // Without a client or with an unset setup code nothing is sent, though the ids were
        // already added to the sets.
        if (this.billingClient != null && this.billingClient.getSetupResponseCode() > BillingClientWrapper.UNSET_RESPONSE) {
            ArrayList<String> skuList2 = new ArrayList<>(Arrays.asList(skuList));
            if (TextUtils.equals(XorCodec.xorToString(new byte[]{}, ""), itemType)) {
                this.inAppReady = false;
            } else {
                this.subsReady = false;
            }
            this.billingClient.loadSkuDetails(itemType, skuList2, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                    // A null result counts as success, so the else branch always has a non-null
                    // result to read.
                    if (billingResult == null || billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, "") + itemType);
                        if (list != null) {
                            Log.d(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, "") + list.size());
                        }
                        if (TextUtils.equals(itemType, XorCodec.xorToString(new byte[]{}, ""))) {
                            BillingManager.this.inAppReady = true;
                            BillingManager.this.inAppFetched = true;
                        } else {
                            BillingManager.this.subsReady = true;
                            BillingManager.this.subsFetched = true;
                        }
                    } else {
                        Log.d(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, "") + itemType + XorCodec.xorToString(new byte[]{}, "") + billingResult.getResponseCode() + XorCodec.xorToString(new byte[]{}, "") + billingResult.getDebugMessage());
                    }
                    // Checked after every response; when both types are queried, only the later
                    // success notifies, and a failed load never notifies.
                    if (BillingManager.this.inAppReady && BillingManager.this.subsReady) {
                        SharedState.listener.onBillingQueryItemDetailsFinished();
                    }
                }
            });
        }
    }

    @Override
    public void onConsumed(String purchaseToken, int responseCode) {
        Log.d(TAG, XorCodec.xorToString(new byte[]{}, "") + purchaseToken + XorCodec.xorToString(new byte[]{}, "") + responseCode);
    }

    @Override
    public void onPurchase(Purchase purchase) {
        String purchaseInfo;
        List<String> skus = purchase.getSkus();
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + skus);
        if (skus.isEmpty()) {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        // Only the first id of a multi-id purchase decides the routing.
        String sku = skus.get(0);
        Logger.logDebug(TAG, XorCodec.xorToString(new byte[]{}, "") + purchase.toString());
        if (TextUtils.isEmpty(sku)) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
        } else if (this.billingClient.isSubscriptionPurchase(purchase) && this.subsSkus.contains(sku)) {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
            StatsTracker.sendUserEvent(XorCodec.xorToString(new byte[]{}, ""), 1, true);
            // The package name is added under an extra key; a parse or put failure sends an empty
            // string instead.
            try {
                JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
                jsonObject.put(XorCodec.xorToString(new byte[]{}, ""), SharedState.activity.getPackageName());
                purchaseInfo = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
                purchaseInfo = "";
            }
            SharedState.listener.onBillingSubscribePurchased(purchaseInfo);
        } else if (this.iapSkus.contains(sku)) {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
            StatsTracker.sendUserEvent(XorCodec.xorToString(new byte[]{}, ""), 1, true);
            SharedState.listener.onBillingIapPurchased(purchase.getOriginalJson(), purchase.getSignature());
        }
    }

    @Override
    public void onResponseCode(int responseCode) {
        SharedState.listener.onBillingPurchasesResult(responseCode);
    }

    public void onResume(Activity activity) {
    }

    /**
     * Needs setup code exactly OK, stricter than the detail query's test; one history query per
     * type string.
     */
    public void queryPurchaseHistory() {
        if (this.billingClient != null && this.billingClient.getSetupResponseCode() == BillingClient.BillingResponseCode.OK) {
            this.billingClient.queryPurchaseHistory(XorCodec.xorToString(new byte[]{}, ""));
            this.billingClient.queryPurchaseHistory(XorCodec.xorToString(new byte[]{}, ""));
        }
    }

    public void init(Activity activity) {
        this.billingClient = new BillingClientWrapper(activity, this);
    }

    /**
     * Afterwards isBillingInitSuccess and isProductAvailable return false, while getters and
     * launches fail until init runs again.
     */
    public void destroy(Activity activity) {
        if (this.billingClient != null) {
            this.billingClient.destroy();
            this.billingClient = null;
        }
    }

    public boolean isProductAvailable(String productId) {
        return this.billingClient != null && this.billingClient.isSubscriptionSku(productId);
    }
}

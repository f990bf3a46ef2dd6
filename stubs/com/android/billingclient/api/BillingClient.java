// Stand-in for Play Billing's BillingClient, under the member names the code calls. It talks to an in-memory
// store that answers unpaid: no product exists and a purchase flow ends cancelled until a test's own call adds
// a product (addProduct) or allows one purchase of it (allowPurchase). Answers come back on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    // The store: products, purchases a test allowed, owned purchases by token, latest purchase per type and sku.
    private static final Map<String, SkuDetails> catalog = new LinkedHashMap<>();
    private static final Map<String, Integer> allowedPurchases = new HashMap<>();
    private static final Map<String, OwnedPurchase> owned = new LinkedHashMap<>();
    private static final Map<String, Map<String, PurchaseHistoryRecord>> history = new HashMap<>();

    private static final class OwnedPurchase {
        final JSONObject json;
        final String type;
        final String signature;

        OwnedPurchase(JSONObject json, String type, String signature) {
            this.json = json;
            this.type = type;
            this.signature = signature;
        }

        Purchase toPurchase() throws JSONException {
            return new Purchase(json.toString(), signature);
        }
    }

    public static synchronized void addProduct(SkuDetails skuDetails) {
        catalog.put(skuDetails.getSku(), skuDetails);
    }

    public static synchronized void allowPurchase(String sku) {
        Integer allowed = allowedPurchases.get(sku);
        allowedPurchases.put(sku, allowed == null ? 1 : allowed + 1);
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * A no-op in this stub, and build never checks for it, while Play Billing's build throws
         * unless pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null || listener == null) {
                throw new IllegalArgumentException("a context and a purchases listener are needed");
            }
            return new BillingClient(context, listener);
        }
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.of(responseCode, debugMessage);
    }

    /**
     * The answer is always OK on the next main-looper turn, and onBillingServiceDisconnected is
     * never called, while Play Billing binds to the Play service and can fail or lose the
     * connection.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    // The stand-in store supports every feature once connected
    public BillingResult isFeatureSupported(String feature) {
        return ready ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final BillingResult outcome;
        final List<SkuDetails> found = new ArrayList<>();
        if (!ready) {
            outcome = result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        } else {
            outcome = result(BillingResponseCode.OK, "");
            synchronized (BillingClient.class) {
                for (String sku : params.skusList) {
                    SkuDetails details = catalog.get(sku);
                    if (details != null && details.getType().equals(params.skuType)) {
                        found.add(details);
                    }
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(outcome, outcome.getResponseCode() == BillingResponseCode.OK ? found : null);
            }
        });
    }

    /**
     * The activity is ignored and no purchase screen opens, while Play Billing shows its purchase
     * UI from that activity. Whether the flow succeeds depends only on a count left by
     * allowPurchase. For example, after two allowPurchase("a") calls, the first two flows for "a"
     * succeed and the third is cancelled. The returned OK only means the flow was launched.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        if (params.skuDetails == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "no product in the flow");
        }
        final BillingResult outcome;
        final List<Purchase> purchases;
        String sku = params.skuDetails.getSku();
        synchronized (BillingClient.class) {
            Integer allowed = allowedPurchases.get(sku);
            if (allowed == null || allowed == 0) {
                outcome = result(BillingResponseCode.USER_CANCELED, "purchase not paid");
                purchases = null;
            } else {
                allowedPurchases.put(sku, allowed - 1);
                outcome = result(BillingResponseCode.OK, "");
                purchases = Collections.singletonList(recordPurchase(params));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(outcome, purchases);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    private Purchase recordPurchase(BillingFlowParams params) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + UUID.randomUUID());
            json.put("packageName", context.getPackageName());
            json.put("productId", params.skuDetails.getSku());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            if (params.obfuscatedAccountId != null) {
                json.put("obfuscatedAccountId", params.obfuscatedAccountId);
            }
            if (params.obfuscatedProfileId != null) {
                json.put("obfuscatedProfileId", params.obfuscatedProfileId);
            }
            json.put("acknowledged", false);
            String signature = sign(json.toString());
            String type = params.skuDetails.getType();
            OwnedPurchase purchase = new OwnedPurchase(json, type, signature);
            owned.put(json.getString("purchaseToken"), purchase);
            Map<String, PurchaseHistoryRecord> records = history.get(type);
            if (records == null) {
                records = new LinkedHashMap<>();
                history.put(type, records);
            }
            records.put(params.skuDetails.getSku(), new PurchaseHistoryRecord(json.toString(), signature));
            return purchase.toPurchase();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // The stand-in store has no signing key: its signature is a digest of the purchase JSON.
    private static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        final BillingResult outcome;
        synchronized (BillingClient.class) {
            if (!ready) {
                outcome = result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
            } else if (owned.remove(params.purchaseToken) != null) {
                outcome = result(BillingResponseCode.OK, "");
            } else {
                outcome = result(BillingResponseCode.ITEM_NOT_OWNED, "no such purchase");
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(outcome, params.purchaseToken);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener responseListener) {
        final BillingResult outcome;
        synchronized (BillingClient.class) {
            OwnedPurchase purchase = owned.get(params.purchaseToken);
            if (!ready) {
                outcome = result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
            } else if (purchase == null) {
                outcome = result(BillingResponseCode.ITEM_NOT_OWNED, "no such purchase");
            } else {
                try {
                    purchase.json.put("acknowledged", true);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                outcome = result(BillingResponseCode.OK, "");
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(outcome);
            }
        });
    }

    // The purchases of this type still owned (not consumed).
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), purchases);
        }
        synchronized (BillingClient.class) {
            try {
                for (OwnedPurchase purchase : owned.values()) {
                    if (purchase.type.equals(skuType)) {
                        purchases.add(purchase.toPurchase());
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), purchases);
    }

    // The latest purchase of each product of this type, consumed or not.
    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener responseListener) {
        final BillingResult outcome;
        final List<PurchaseHistoryRecord> records = new ArrayList<>();
        if (!ready) {
            outcome = result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        } else {
            outcome = result(BillingResponseCode.OK, "");
            synchronized (BillingClient.class) {
                Map<String, PurchaseHistoryRecord> ofType = history.get(skuType);
                if (ofType != null) {
                    records.addAll(ofType.values());
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onPurchaseHistoryResponse(outcome, outcome.getResponseCode() == BillingResponseCode.OK ? records : null);
            }
        });
    }
}

/*
 * Wraps a Play Billing client tied to one activity. It connects on construction, caches SkuDetails
 * per sku and launches purchase flows. Every completed purchase is acknowledged (subscriptions) or
 * consumed (everything else) before the BillingUpdatesListener is told and tracking events are
 * sent. New purchases arrive through onPurchasesUpdated, and queryPurchasesAndRefresh and
 * queryPurchaseHistory push stored purchases down the same path to handlePurchase. Work that needs
 * the service goes through executeWhenConnected, and loadSkuDetails must fill the cache and sku
 * sets before prices, launches or the subscription test give useful answers.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ads.mediation2.AdjustTracker;
import ads.mediation2.Analytics;
import app.util.XorCodec;
import events.PurchaseEventArgs;

public class BillingClientWrapper implements PurchasesUpdatedListener
{
    private static String TAG = "";


    public interface ResponseCodeCallback
    {
        void onResponseCode(int responseCode);
    }

    /**
     * onConnected fires only after the setup started by the constructor succeeds, and
     * onResponseCode fires for every purchase update, including those rebuilt from queries.
     * onPurchase comes only after a purchase was acknowledged or consumed, and onConsumed only for
     * consumePurchase calls.
     */
    public interface BillingUpdatesListener
    {
        void onPurchase(Purchase purchase);
        void onConsumed(final String token, int responseCode);

        void onResponseCode(int responseCode);

        void onConnected();
    }


    /**
     * Value of setupResponseCode until the first setup result arrives, so isSetupOk is false until
     * then.
     */
    public static final int UNSET_RESPONSE = -1;

    private static final String emptyString;

    static
    {
        TAG = XorCodec.decode(new byte[]{}, "");
        emptyString = XorCodec.decode(new byte[]{}, "");
    }


    /**
     * Keyed by sku and filled only from loadSkuDetails results; every read and write takes its
     * lock, because it is filled inside the query callback.
     */
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    /**
     * Purchases confirmed since the last query result; emptied each time a query result is
     * handled, then refilled as those purchases are acknowledged or consumed.
     */
    private final Set<Purchase> purchasedItems = new HashSet<>();


    private final Activity mActivity;
    private final BillingUpdatesListener listener;
    private BillingClient billingClient;

    private int setupResponseCode = UNSET_RESPONSE;


    /**
     * Created on first use and never emptied, so a repeat consumePurchase call with the same token
     * does nothing for the life of this wrapper.
     */
    private Set<String> pendingConsumeTokens;
    private Set<String> inAppSkus = new ArraySet<>();
    /**
     * Skus requested with any type other than the one matched in loadSkuDetails. The subscription
     * tests fall back to this set for skus whose details are not cached.
     */
    private Set<String> subscriptionSkus = new ArraySet<>();


    /**
     * Constructor
     */

    public BillingClientWrapper(final Activity activity,
                           BillingUpdatesListener listener)
    {

        Logger.logDebug(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""));

        // init context
        mActivity = activity;
        this.listener = listener;

        // Setup billing client
        billingClient = BillingClient.newBuilder(mActivity)
                .enablePendingPurchases()
                .setListener(this)
                .build();


        Logger.logDebug(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""));

        // onConnected is reported only when this first setup returns OK; a failed setup leaves the
        // listener without that call.
        startConnection(new Runnable()
        {
            public void run()
            {
                if (BillingClientWrapper.this.listener != null)
                {
                    BillingClientWrapper.this.listener.onConnected();
                }

                Log.d(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""));
            }
        });
    }


    /**
     * Public access
     */

    boolean isSetupOk()
    {
        // A later disconnect does not change this, since onBillingServiceDisconnected clears only
        // connected.
        return (setupResponseCode == BillingClient.BillingResponseCode.OK);
    }

    /**
     * These getters return an empty string, 0 or null for skus without cached details, so callers
     * must load details first.
     */
    public String getProductPrice(String sku)
    {
        synchronized (skuDetailsMap)
        {
            if (skuDetailsMap.containsKey(sku))
            {
                SkuDetails skuDetails = skuDetailsMap.get(sku);
                if (skuDetails != null)
                {
                    return skuDetails.getPrice();
                }
            }
            return "";
        }
    }

    public String getProductOriginalPrice(String sku)
    {
        synchronized (skuDetailsMap)
        {
            if (skuDetailsMap.containsKey(sku))
            {
                SkuDetails skuDetails = skuDetailsMap.get(sku);
                if (skuDetails != null)
                {
                    return skuDetails.getOriginalPrice();
                }
            }
            return "";
        }
    }

    /**
     * Returns the cached object itself, or null for an unknown sku.
     */
    public SkuDetails getSkuDetails(String sku)
    {
        synchronized (skuDetailsMap)
        {
            if (skuDetailsMap.containsKey(sku))
            {
                return skuDetailsMap.get(sku);
            }
            return null;
        }
    }

    /**
     * Micro units, one million per currency unit: 4990000 means 4.99.
     */
    public long getPriceAmountMicros(String sku)
    {
        synchronized (skuDetailsMap)
        {
            if (skuDetailsMap.containsKey(sku))
            {
                SkuDetails skuDetails = skuDetailsMap.get(sku);
                if (skuDetails != null)
                {
                    return skuDetails.getPriceAmountMicros();
                }
            }
            return 0;
        }
    }

    public String getPriceCurrencyCode(String sku)
    {
        synchronized (skuDetailsMap)
        {
            if (skuDetailsMap.containsKey(sku))
            {
                SkuDetails skuDetails = skuDetailsMap.get(sku);
                if (skuDetails != null)
                {
                    return skuDetails.getPriceCurrencyCode();
                }
            }
            return "";
        }
    }


    /**
     * Implementation
     */

    // handle a new purchase
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases)
    {
        int responseCode = billingResult.getResponseCode();

        // The listener hears every response code first, cancellations and errors included, and
        // must be non-null here since it is called without a check.
        listener.onResponseCode(responseCode);


        // Only an OK result with a list goes on; each purchase is handled separately, so one list
        // can start several acknowledge or consume calls.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null)
        {
            for (Purchase purchase : purchases)
            {
                handlePurchase(purchase);
            }
        }
        else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED)
        {
            Logger.logDebug(TAG, XorCodec.decode(new byte[]{}, ""));
            // The toast is shown on the activity given to the constructor.
            Toast.makeText(mActivity, XorCodec.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
        else
        {
            Logger.logDebug(TAG, XorCodec.decode(new byte[]{}, "") + responseCode + billingResult.getDebugMessage());
        }
    }

    public boolean launchPurchaseForSku(String sku)
    {
        return launchPurchaseForSkuWithIds(sku, "", "");
    }

    public boolean launchPurchaseForSkuWithIds(final String sku, String userId, String profileId)
    {
        synchronized (skuDetailsMap)
        {
            // Returns false at once when the sku's details are not cached; the lock stays held
            // while the flow is launched.
            if (!skuDetailsMap.containsKey(sku))
            {
                // Not ready
                return false;
            }
            return launchBillingFlowWithIds(skuDetailsMap.get(sku), userId, profileId);
        }
    }

    public boolean launchBillingFlow(SkuDetails skuDetails)
    {
        return launchBillingFlowWithIds(skuDetails, "", "");

    }

    public boolean launchBillingFlowWithIds(SkuDetails skuDetails, String userId, String profileId)
    {
        if (!isSetupOk())
        {
            return false;
        }

        Log.v(TAG, XorCodec.decode(new byte[]{}, "") + userId + XorCodec.decode(new byte[]{}, "") + profileId);

        // Account and profile IDs are attached only when both are non-empty; with only one of
        // them, neither is sent.
        BillingFlowParams billingFlowParams = !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(profileId) ?
                BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .setObfuscatedAccountId(userId)
                        .setObfuscatedProfileId(profileId)
                        .build() :
                BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();

        BillingResult billingResult = billingClient.launchBillingFlow(mActivity, billingFlowParams);
        // True only means the purchase screen was launched; the outcome arrives later through
        // onPurchasesUpdated.
        return (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
    }

    public Context getContext()
    {
        return mActivity;
    }

    public void destroy()
    {
        Logger.logDebug(TAG, XorCodec.decode(new byte[]{}, ""));

        // The connection is ended and the client dropped only when it reports ready; otherwise the
        // client is kept.
        if (billingClient != null && billingClient.isReady())
        {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    public void loadSkuDetails(final String skuType, final List<String> skus,
                               final SkuDetailsResponseListener callback)
    {
        // Skus are filed by the requested type before the query runs: one type string puts them in
        // inAppSkus, any other type in subscriptionSkus.
        if (TextUtils.equals(XorCodec.decode(new byte[]{}, ""), skuType))
        {
            inAppSkus.addAll(skus);
        }
        else
        {
            subscriptionSkus.addAll(skus);
        }

        executeWhenConnected(new Runnable() {
            @Override
            public void run() {SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();

                paramsBuilder.setSkusList(skus).setType(skuType);

                billingClient.querySkuDetailsAsync(
                        paramsBuilder.build(),
                        new SkuDetailsResponseListener()
                        {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList)
                            {
                                // Details are cached only for an OK result with a non-null list.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null)
                                {
                                    synchronized (skuDetailsMap)
                                    {
                                        for (SkuDetails skuDetails : skuDetailsList)
                                        {
                                            Logger.logDebug(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, "") + skuDetails);
                                            skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                                        }
                                    }
                                }

                                // The callback gets every response, including failures where the
                                // list may be null. It is never called when no connection can be
                                // made, because executeWhenConnected then drops the work.
                                callback.onSkuDetailsResponse(billingResult, skuDetailsList);
                            }
                        }
                );
            }
        });
    }

    public void consumePurchase(String purchaseToken, String skuTag)
    {
        if (pendingConsumeTokens == null)
        {
            pendingConsumeTokens = new HashSet<String>();
        }
        else if (pendingConsumeTokens.contains(purchaseToken))
        {
            Logger.logVerbose(TAG, XorCodec.decode(new byte[]{}, ""));
            return;
        }
        pendingConsumeTokens.add(purchaseToken);

        final ConsumeResponseListener consumeListener = new ConsumeResponseListener()
        {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken)
            {
                // The listener gets the token and code for any result; this path leaves
                // purchasedItems and tracking alone, unlike handlePurchase.
                listener.onConsumed(purchaseToken,billingResult.getResponseCode());

            }
        };

        executeWhenConnected(new Runnable() {
            @Override
            public void run() {ConsumeParams.Builder params =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchaseToken);
                billingClient.consumeAsync(params.build(), consumeListener);

            }
        });
    }

    /**
     * Holds UNSET_RESPONSE (-1) until the first setup finishes, then the code of the latest setup,
     * OK or not.
     */
    public int getSetupResponseCode()
    {
        return setupResponseCode;
    }

    /**
     * Implementation details
     */

    private void handlePurchase(Purchase purchase)
    {
        PurchaseEventArgs purchaseEventArgs = new PurchaseEventArgs();
        purchaseEventArgs.userId = SharedState.userId;

        if (purchase.getSkus() != null && !purchase.getSkus().isEmpty())
        {
            purchaseEventArgs.sku = purchase.getSkus().get(0);
        }

        // purchase object
        Logger.logDebug(TAG, String.format(XorCodec.decode(new byte[]{}, ""), purchase.getPurchaseTime(), purchase.getPurchaseState(), purchase.getOriginalJson()));

        // purchase state
        if (purchase.getPurchaseState() != 1)
        {
            // Only state 1, PURCHASED in the Billing library, goes on; pending and unspecified
            // purchases stop here with no acknowledge, consume or callback.
            return;
        }


        // Subscriptions are acknowledged and kept; every other purchase is consumed, which lets
        // the same sku be bought again.
        if (isSubscriptionPurchase(purchase))
        {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener()
            {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult)
                {
                    // Recorded and reported for any acknowledge response code, unlike the consume
                    // branch, which needs OK. Tracking here also needs a non-empty order ID.
                    purchasedItems.add(purchase);
                    listener.onPurchase(purchase);

                    Logger.logVerbose(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, "") + purchase.getOriginalJson());

                    if (purchase!=null && !TextUtils.isEmpty(purchase.getOrderId()))
                    {
                        trackPurchase(purchase, XorCodec.decode(new byte[]{}, ""));
                    }
                }
            });
        }
        else
        {
            // consume inapp purchase
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            billingClient.consumeAsync(consumeParams,  new ConsumeResponseListener()
            {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken)
                {
                    // Purchase is consumed
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    {
                        // Reached only for an OK consume result; a failed consume leaves the
                        // purchase unrecorded and unreported.
                        purchasedItems.add(purchase);
                        listener.onPurchase(purchase);

                        Logger.logVerbose(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, "") + purchase.getOriginalJson());

                        trackPurchase(purchase, XorCodec.decode(new byte[]{}, ""));
                    }
                }
            });
        }

        // Runs right after the acknowledge or consume request is started, before its callback.
        Logger.logDebug(TAG, XorCodec.decode(new byte[]{}, "") + purchase + XorCodec.decode(new byte[]{}, "") + purchase.getSignature() + purchase.isAcknowledged());
    }

    public boolean isSubscriptionPurchase(Purchase purchase)
    {
        synchronized (skuDetailsMap)
        {
            ArrayList<String> skus = purchase.getSkus();

            // A purchase without skus counts as not a subscription.
            if (skus.isEmpty())
            {
                return false;
            }

            String sku = skus.get(0);

            // Cached details decide by their type. Without them the sku counts as a subscription
            // if loadSkuDetails filed it as one or it starts with a fixed prefix.
            if (skuDetailsMap.containsKey(sku))
            {

                return TextUtils.equals(skuDetailsMap.get(sku).getType(), XorCodec.decode(new byte[]{}, ""));
            }

            // Guess
            return subscriptionSkus.contains(sku) || sku.startsWith(XorCodec.decode(new byte[]{}, ""));
        }
    }

    /**
     * Same test as isSubscriptionPurchase, for a bare sku.
     */
    public boolean isSubscriptionSku(String sku)
    {
        synchronized (skuDetailsMap)
        {
            if (skuDetailsMap.containsKey(sku))
            {
                return TextUtils.equals(skuDetailsMap.get(sku).getType(), XorCodec.decode(new byte[]{}, ""));
            }

            // Guess
            return subscriptionSkus.contains(sku) || sku.startsWith(XorCodec.decode(new byte[]{}, ""));
        }
    }

    // Handle a result from querying of purchases and report an updated list to the listener
    private void handlePurchasesResult(Purchase.PurchasesResult result)
    {
        // After destroy (client null) or on a failed query, this only logs, and purchasedItems
        // keeps its contents.
        if (billingClient == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK)
        {
            Logger.logDebug(TAG, XorCodec.decode(new byte[]{}, "") + result.getResponseCode()
                    + XorCodec.decode(new byte[]{}, ""));
            return;
        }

        Logger.logDebug(TAG, XorCodec.decode(new byte[]{}, ""));
        purchasedItems.clear();

        BillingResult.Builder params =
            BillingResult
                    .newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.OK);
        // Replays the list through onPurchasesUpdated with a fresh OK result, so the listener gets
        // onResponseCode(OK) and each stored purchase goes through handlePurchase as a new one
        // would.
        onPurchasesUpdated(params.build(), result.getPurchasesList());
    }


    public boolean isSubscriptionSupported()
    {
        // Any code other than OK counts as unsupported.
        BillingResult result = billingClient.isFeatureSupported(XorCodec.decode(new byte[]{}, ""));
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK)
        {
            Logger.logDebug(TAG, XorCodec.decode(new byte[]{}, "") + result.getResponseCode());
        }
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    public void queryPurchasesAndRefresh()
    {
        // Both queries and the replay run inside executeWhenConnected, either now or after a fresh
        // connection succeeds.
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                long startTime =  System.currentTimeMillis();
                // This first result is the one passed on to handlePurchasesResult.
                Purchase.PurchasesResult purchasesResult1 = billingClient.queryPurchases(XorCodec.decode(new byte[]{}, ""));

                Logger.logVerbose(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, "")
                        + (System.currentTimeMillis() - startTime) + XorCodec.decode(new byte[]{}, ""));

                if (isSubscriptionSupported())
                {
                    Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(XorCodec.decode(new byte[]{}, ""));


                    Logger.logVerbose(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, "")
                            + (System.currentTimeMillis() - startTime) + XorCodec.decode(new byte[]{}, ""));
                    Logger.logVerbose(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, "")
                            + purchasesResult.getResponseCode()
                            + XorCodec.decode(new byte[]{}, "")
                            + purchasesResult.getPurchasesList().size());

                    if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    {
                        // The second query's purchases are appended to the first list only when
                        // that query returns OK; otherwise only the first query's purchases go on.
                        purchasesResult1.getPurchasesList().addAll(purchasesResult.getPurchasesList());
                    }
                    else
                    {
                        Logger.logError(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""));
                    }
                }
                else
                {
                    if (purchasesResult1.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    {
                        Logger.logVerbose(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""));
                    }
                    else
                    {
                        Logger.logDebug(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, "")
                                + purchasesResult1.getResponseCode());
                    }
                }

                // If the first query failed, handlePurchasesResult drops everything, appended
                // purchases included.
                handlePurchasesResult(purchasesResult1);
            }
        });
    }

    public void queryPurchaseHistory(final String skuType)
    {
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                // For one type string, the history query is skipped when the feature check fails.
                if (skuType.equals(XorCodec.decode(new byte[]{}, "")) && !isSubscriptionSupported())
                {
                    return;
                }

                billingClient.queryPurchaseHistoryAsync(skuType, new PurchaseHistoryResponseListener()
                {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> history)
                    {
                        try
                        {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                            {
                                List<Purchase> purchaseList = new ArrayList<>();
                                for (PurchaseHistoryRecord record : history)
                                {
                                    // Each record is rebuilt as a Purchase from its JSON and
                                    // signature, so history entries are acknowledged or consumed
                                    // and reported like live purchases.
                                    purchaseList.add(new Purchase(record.getOriginalJson(), record.getSignature()));
                                }

                                Purchase.PurchasesResult result = new Purchase.PurchasesResult(
                                        billingResult,
                                        purchaseList);
                                Logger.logDebug(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, "")
                                        + billingResult
                                        + XorCodec.decode(new byte[]{}, "") + result.getPurchasesList());
                                handlePurchasesResult(result);
                            }
                            else
                            {
                                Log.d(XorCodec.decode(new byte[]{}, ""), String.format(XorCodec.decode(new byte[]{}, ""),
                                        billingResult.getResponseCode(), billingResult.getDebugMessage()));
                            }
                        }
                        catch(Exception fatalEx)
                        {
                            // Any exception, such as a record whose JSON cannot be parsed into a
                            // Purchase, is printed and the whole batch is dropped.
                            fatalEx.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    public void startConnection(final Runnable onSuccess)
    {
        // Start connection to the Play Store
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                Log.d(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, "") + responseCode);
                if (responseCode == BillingClient.BillingResponseCode.OK)
                {
                    // Set before onSuccess runs, so work started from the callback runs directly
                    // instead of opening another connection.
                    BillingClientWrapper.this.connected = true;

                    if (onSuccess != null)
                    {
                        onSuccess.run();
                    }
                }
                // Written after onSuccess has run, for every setup result.
                BillingClientWrapper.this.setupResponseCode = responseCode;
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Try to restart the connection on the next request to
                // Google Play by calling the startConnection() method.
                BillingClientWrapper.this.connected = false;
            }
        });
    }

    private void executeWhenConnected(Runnable executable)
    {
        // When not connected, a new connection is started for this one piece of work; if that
        // setup fails, the work is dropped without notice.
        if (connected)
        {
            executable.run();
        }
        else
        {
            startConnection(executable);
        }
    }

    /**
     * Set true only by a successful setup and false on disconnect. It starts false, so a request
     * made before the constructor's setup finishes starts a second connection.
     */
    private boolean connected;

    private void trackPurchase(Purchase purchase, String skuType)
    {
        if (purchase==null) return;

        ArrayList<String> skus = purchase.getSkus();
        if (skus.isEmpty()) return;


        SkuDetails details = getSkuDetails(skus.get(0));
        // Purchases whose details are not cached are not tracked.
        if (details == null) return;

        String eventName = XorCodec.decode(new byte[]{}, "");

        // The event name starts as one fixed name and is switched when skuType equals a given type
        // string; each handlePurchase branch passes its own type.
        if (TextUtils.equals(skuType, XorCodec.decode(new byte[]{}, "")))
        {
            eventName = XorCodec.decode(new byte[]{}, "");
        }

        // Micros to currency units: 4990000 becomes 4.99.
        double price = details.getPriceAmountMicros() /1000000.0;


        String currency = details.getPriceCurrencyCode();
        String orderId = purchase.getOrderId();

        // Each tracker has its own try, so a failure in one does not stop the other.
        try
        {
            AdjustTracker.trackMappedEventDebug(eventName, price, currency, orderId);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            Analytics.onEvent(SharedState.activity.getApplicationContext(), eventName,
                    details.getPrice() + XorCodec.decode(new byte[]{}, "") + currency
                            + XorCodec.decode(new byte[]{}, "") + details.getPriceAmountMicros());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

}

/*
 * Calls the acxbox_ bridge methods of UnityPlayerActivity and checks that each reaches its
 * library. StatsTracker events are read back from the log tag StatsEvent. Adjust's tracked events,
 * FirebaseCrashlytics' recorded errors, the billing client, Facebook login, preferences read
 * through AppUtils and NetOptCtrl are each checked in turn. The Started base class builds the
 * activity and clears the Unity messages, so messages() holds only what the test caused. Several
 * checks read static lists that outlive one test, so each test clears the list it reads before
 * acting.
 */
package areatest.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import analytics.StatsTracker;
import app.util2.AppGlobals;
import app.utils.AppUtils;
import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.netopt.netopt.NetOptCtrl;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Analytics, login, Adjust, error report, billing, Facebook login and the SDK/net-opt configs, through UnityPlayerActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends Started {

    /**
     * Returns the texts logged under StatsEvent in log order; ShadowLog keeps earlier entries, so
     * callers clear it first.
     */
    private static List<String> statsEvents() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatsEvent")) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void userEventsReachTheStatsController() {
        ShadowLog.clear();
        // One event of each kind gives two entries, the first naming level_up and the second shop;
        // the rest of each text is not checked.
        activity.acxbox_logUserEvent("level_up", 3);
        activity.acxbox_logNormal("shop", "open");
        List<String> events = statsEvents();
        assertEquals(2, events.size());
        assertTrue(events.get(0).contains("level_up"));
        assertTrue(events.get(1).contains("shop"));
    }

    @Test
    public void loginStoresTheUser() {
        // The saved user id is only there after the posted work has run, hence the idle; the
        // second argument is not checked.
        activity.acxbox_onLoginSuccess("player1", "https://stats.example/");
        idle();
        assertEquals("player1", StatsTracker.getSavedUserId());
    }

    @Test
    public void mappedEventIsTrackedWithItsAdjustToken() {
        Adjust.trackedEvents.clear();
        // Maps the key purchase to token tok123; a key with no entry, such as unmapped, tracks
        // nothing, so only one event is recorded.
        activity.acxbox_setTrackEventTokenMap("{\"purchase\":{\"\":\"tok123\"}}");
        activity.acxbox_trackEventByEventKey("purchase");
        activity.acxbox_trackEventByEventKey("unmapped");
        assertEquals(1, Adjust.trackedEvents.size());
        assertEquals("tok123", Adjust.trackedEvents.get(0).eventToken);
    }

    @Test
    public void anErrorIsReportedOnce() {
        FirebaseCrashlytics.getInstance().recorded.clear();
        // The same message sent twice is recorded once.
        activity.acxbox_reportError("decrypt failed at 12");
        activity.acxbox_reportError("decrypt failed at 12");
        assertEquals(1, FirebaseCrashlytics.getInstance().recorded.size());
        assertEquals("decrypt failed at 12", FirebaseCrashlytics.getInstance().recorded.get(0).getMessage());
    }

    @Test
    public void billingAnswersWithoutTheProductQuery() throws Exception {
        // The product query starts from JSON that Gson refuses while its field names are hidden, so no details are
        // loaded: a product the store has stays without a price and its purchase flow does not start.
        BillingClient.addProduct(new SkuDetails(new JSONObject().put("productId", "gems_500").put("type", "")
                .put("price", "€4.99").put("price_amount_micros", 4990000).toString()));
        assertTrue(activity.acxbox_isBillingInitSuccess());
        // A product without loaded details gives an empty string as its price, not null.
        assertEquals("", activity.acxbox_getBillingProductPrice("gems_500"));
        activity.acxbox_launchBillingFlow("gems_500");
        // messages() drains the looper first, so an empty list means the purchase flow posted
        // nothing for Unity.
        assertTrue(messages().isEmpty());
        // the purchase history is asked for both product types (both hidden: ""), each answering OK to Unity
        // (followed by whatever purchases the store holds from earlier tests)
        activity.acxbox_queryPurchaseHistory();
        assertEquals(2, Collections.frequency(messages(), "0"));
    }

    @Test
    public void facebookLoginReportsTheUserToUnity() throws Exception {
        // Starts with no token, which the first assertion needs.
        AccessToken.setCurrentAccessToken(null);
        assertFalse(activity.acxbox_firebaseIsLogin());
        LoginManager.getInstance().signIn("10001", new JSONObject().put("id", "10001").put("name", "Ann"));
        activity.acxbox_facebookLogin();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The result goes through the activity's own result handling via receiveResult, so this
        // also checks that the activity forwards it to the login manager.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        // The first message Unity receives names the user id.
        assertTrue(messages().get(0).contains("10001"));
        assertTrue(activity.acxbox_firebaseIsLogin());
    }

    @Test
    public void sdkConfigIsKeptForTheNextStartAndClearedByAnEmptyOne() {
        activity.acxbox_setSdkConfig("{\"sdk\":\"cfg-1\"}");
        // The JSON comes back exactly as given, not parsed or reformatted.
        assertEquals("{\"sdk\":\"cfg-1\"}", AppUtils.getString(AppGlobals.getContext(), "", ""));
        activity.acxbox_setSdkConfig("");
        // The default none is passed so that an empty result tells a stored empty value apart from
        // a missing entry.
        assertEquals("", AppUtils.getString(AppGlobals.getContext(), "", "none"));
    }

    @Test
    public void netOptConfigReachesNetOpt() {
        activity.acxbox_setNetOptConfig("http://127.0.0.1/route", "127.0.0.1");
        // Giving a route and a host makes NetOptCtrl report that it is in use.
        assertTrue(NetOptCtrl.getInstance().isSuccessUsed());
    }
}

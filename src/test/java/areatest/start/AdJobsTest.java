/*
 * Starts UnityPlayerActivity with the mediation SDKs and AdManager already set up, then drives
 * each ad bridge call and checks the result where it lands. Rewarded and interstitial ads are
 * checked through the messages sent to Unity, and the banner through the MaxAdView's visibility.
 * The icon networks are checked through MediationMiscSdk's static sets and configs, and the user
 * id through App and SharedState. beforeStart runs in the base class before the activity is built,
 * so the activity finds the ads ready. Tests that change singleton or static state clear or reset
 * it, because that state lives across tests.
 */
package areatest.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;

import ads.mediation.AdManager;
import ads.mediation.AdController;
import ads.mediation2.MediationSdkManager;
import app.billing.SharedState;
import com.applovin.mediation.ads.MaxAdView;
import com.appsflyer.ad.mediation.misc.MediationMiscSdk;
import com.box.device.App;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Rewarded video, interstitial, banner, icon networks and their configs, and the offerwalls, through UnityPlayerActivity. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest extends Started {

    @Override
    void beforeStart() {
        MediationSdkManager.initSdks(RuntimeEnvironment.getApplication(), "rewarded-unit", "interstitial-unit",
                "banner-unit", null, null);
        // What AdSdkFacade.initModules does once the (hidden) ad config is there
        AdManager.getInstance().init();
    }

    @Test
    public void rewardedVideoReportsShowRewardAndCloseToUnity() {
        assertTrue(activity.acxbox_isPreLoadVideoAdSuccess("level_end"));
        // All three messages carry the placement name, so show, reward and close are told apart
        // only by their count, three.
        activity.acxbox_showVideoAd("level_end");
        // shown, rewarded (sent at the close, since the reward came first), closed
        assertEquals(List.of("level_end", "level_end", "level_end"), messages());
    }

    @Test
    public void interstitialReportsItsCloseToUnity() {
        assertTrue(activity.acxbox_isPreLoadIntersititialAd("pause"));
        activity.acxbox_showInterstitialAd("pause");
        // The interstitial sends one message, its close.
        assertEquals(1, messages().size());
    }

    @Test
    public void bannerShowsAndHidesInTheGameView() {
        // The content view's first child is the activity's root layout, whose first child is the
        // UnityPlayer; the banner is a MaxAdView inside it.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        UnityPlayer game = (UnityPlayer) root.getChildAt(0);
        View banner = null;
        // The last MaxAdView found is kept; if there is none, banner stays null and the next line
        // throws NullPointerException.
        for (int i = 0; i < game.getChildCount(); i++) {
            if (game.getChildAt(i) instanceof MaxAdView) {
                banner = game.getChildAt(i);
            }
        }
        // The banner starts gone; show and hide post their change, so each is followed by idle
        // before the check.
        assertEquals(View.GONE, banner.getVisibility());
        activity.acxbox_showBannerAdView();
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        activity.acxbox_hideBannerAdView();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void adConfigsReachTheIconNetworks() throws Exception {
        // each config is taken once per run; start from none taken
        for (String flag : new String[]{"rewardedConfigApplied", "iconConfigApplied"}) {
            // The names must match AdController's fields exactly, or ReflectionHelpers throws.
            ReflectionHelpers.setField(AdController.getInstance(), flag, false);
        }
        try {
            activity.acxbox_setAdsNewConfig("{\"\":[{\"\":\"3\"}]}");
            activity.acxbox_setAdsIconConfig("{\"\":[{\"\":\"a\"}]}");
            // Each config reaches MediationMiscSdk as a JSON array, and the first element's value
            // is compared.
            assertEquals("3", MediationMiscSdk.sdkPriority.getJSONObject(0).getString(""));
            assertEquals("a", MediationMiscSdk.iconAdConfig.getJSONObject(0).getString(""));
        } finally {
            // Reset whatever the outcome, since AdController is a singleton shared with the other
            // tests.
            for (String flag : new String[]{"rewardedConfigApplied", "iconConfigApplied"}) {
                ReflectionHelpers.setField(AdController.getInstance(), flag, false);
            }
        }
    }

    @Test
    public void iconNetworkCallsReachMediationMisc() {
        // Both sets are static and shared across tests, so they are emptied first.
        MediationMiscSdk.loadedIcons.clear();
        MediationMiscSdk.shownIcons.clear();
        activity.acxbox_okSpinLoadIconAd("ok");
        assertTrue(activity.acxbox_okSpinIsIconReady("ok"));
        activity.acxbox_okSpinShowIconAd("ok", 60, 60, 10, 10);
        activity.acxbox_adFlyShowIconAd("fly", 60, 60, 10, 10, false);
        activity.acxbox_flatAdsShowIconAd("flat", 60, 60, 10, 10);
        activity.acxbox_cashCatShowIconAd("cat", 60, 60, 10, 10);
        // The shows are posted, so all four ids appear only after idle; Set.of makes their order
        // irrelevant.
        idle();
        assertEquals(Set.of("ok", "fly", "flat", "cat"), MediationMiscSdk.shownIcons);
        activity.acxbox_okSpinHideIconAd("ok");
        activity.acxbox_adFlyHideIconAd("fly");
        activity.acxbox_flatAdsHideIconAd("flat");
        activity.acxbox_cashCatHideIconAd("cat");
        idle();
        // Each hide removes its own id, so the set ends empty.
        assertTrue(MediationMiscSdk.shownIcons.isEmpty());
    }

    @Test
    public void newbyearIconGetsItsContainerThenStopsAtTheHiddenEllipsis() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Counting children shows that one container was added even though the show call throws.
        int before = content.getChildCount();
        activity.acxbox_setAdsNewbyearConfig("{\"\":{\"\":[{\"\":\"41\"}]}}");
        try {
            // The container is added before the throw, as the count check after the catch shows.
            activity.acxbox_newbyearShowIconAd("41", 120, 140, 15, 25);
            fail("the hidden ellipsis name (TruncateAt.valueOf(\"\")) should stop the show");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(before + 1, content.getChildCount());
    }

    @Test
    public void sendUidHandsTheUserOnBeforeTheOfferwalls() {
        // sendUID posts its work; after idle both App.UID and SharedState.userId hold the id.
        activity.acxbox_sendUID("u-77");
        idle();
        assertEquals("u-77", App.UID);
        assertEquals("u-77", SharedState.userId);
        // the offerwalls' keys are hidden (""), so onLoadingShow has no wall to start and the open calls do nothing
        activity.acxbox_openIronsource();
        activity.acxbox_openTayjor();
        // An empty message list shows that neither open call sent anything to Unity.
        assertFalse(messages().iterator().hasNext());
    }
}

/*
 * Drives AdSdkFacade's ad jobs under Robolectric by recording its listener callbacks as strings
 * such as "show level_end" and checking their order after the main looper is idled. setUp resets
 * forced load failures, makes a container the activity's content view, passes unit ids to
 * initSdks, initializes AdManager before attaching the facade, and only then registers one
 * recorder per ad type. A test that needs failing loads sets a failure count and calls
 * initWithContainer again, so loading starts over with the failures in place. The static idle
 * helper is also used by the other ad tests.
 */
package areatest.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import ads.mediation.AdManager;
import ads.mediation2.MediationSdkManager;
import app.ads3.AdSdkFacade;
import offerwall.OfferWallManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.appsflyer.independent.ad.AdListener;
import com.ironsource.mediationsdk.IronSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad jobs from AdSdkFacade down to the MAX stand-ins, with unit ids given through MediationSdkManager.initSdks. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One log per ad type, so a test can show that a call reached only its own type's listener.
     */
    private final List<String> video = new ArrayList<>();
    private final List<String> interstitial = new ArrayList<>();
    private final List<String> banner = new ArrayList<>();
    /**
     * Kept from setUp so that tests can call initWithContainer again with the same activity and
     * container.
     */
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        MaxRewardedAd.failNextLoads(0);
        MaxInterstitialAd.failNextLoads(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // The container is the visible content view, so the banner the facade adds can be found as
        // its only child.
        activity.setContentView(container);
        MediationSdkManager.initSdks(app, "rewarded-unit", "interstitial-unit", "banner-unit", null, null);
        // What AdSdkFacade.initModules does once the (hidden) ad config is there
        AdManager.getInstance().init();
        AdSdkFacade.getInstance().initWithContainer(activity, container);
        AdSdkFacade.getInstance().setVideoAdListener(recorder(video));
        AdSdkFacade.getInstance().setInterstitialAdListener(recorder(interstitial));
        AdSdkFacade.getInstance().setBannerAdListener(recorder(banner));
        idle();
    }

    @Test
    public void rewardedVideoReportsShowRewardAndCloseForThePlacement() {
        assertTrue(AdSdkFacade.getInstance().hasRewardedVideo("level_end"));
        AdSdkFacade.getInstance().showRewardedVideo("level_end");
        idle();
        // Events are tagged with the placement, not the unit id. The order is show, then reward,
        // then close.
        assertEquals(Arrays.asList("show level_end", "rewarded level_end", "closed level_end"), video);
        assertTrue(interstitial.isEmpty());
        // the next video is loaded after the close
        assertTrue(AdSdkFacade.getInstance().hasRewardedVideo("level_end"));
    }

    @Test
    public void interstitialStandsInForAMissingRewardedVideoAndCountsAsRewarded() {
        MaxRewardedAd.failNextLoads(5);
        // Attaching again restarts loading, so the forced rewarded failures take effect.
        AdSdkFacade.getInstance().initWithContainer(activity, container);
        idle();
        // Even with no rewarded ad loaded, the facade reports a video as available, because the
        // interstitial can serve in its place.
        assertTrue(AdSdkFacade.getInstance().hasRewardedVideo("shop"));
        AdSdkFacade.getInstance().showRewardedVideo("shop");
        idle();
        assertEquals(Arrays.asList("rewarded shop", "closed shop"), video);
        // The interstitial recorder sees the show and close, while the video recorder gets the
        // reward and close, so the caller is still rewarded for the placement.
        assertEquals(Arrays.asList("show shop", "closed shop"), interstitial);
    }

    @Test
    public void interstitialShowsAndReportsItsClose() {
        assertTrue(AdSdkFacade.getInstance().hasInterstitialAd("pause"));
        AdSdkFacade.getInstance().showInterstitialAd("pause");
        idle();
        assertEquals(Arrays.asList("show pause", "closed pause"), interstitial);
        assertTrue(video.isEmpty());
    }

    @Test
    public void failedInterstitialLoadIsRetriedAfterABackOff() {
        // The count of 2 covers the first load and the first retry, so only the third attempt can
        // succeed.
        MaxInterstitialAd.failNextLoads(2);
        AdSdkFacade.getInstance().initWithContainer(activity, container);
        idle();
        // idle() runs only the work due now, so just the failed first load has happened at this
        // point.
        assertFalse(AdSdkFacade.getInstance().hasInterstitialAd("pause"));
        // first retry after 1 s fails too, the second comes 2 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(AdSdkFacade.getInstance().hasInterstitialAd("pause"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(AdSdkFacade.getInstance().hasInterstitialAd("pause"));
    }

    @Test
    public void bannerIsAttachedHiddenAndShowsAndHides() {
        // setUp's initWithContainer added exactly one child, the banner view, which stays GONE
        // until showBannerAd.
        assertEquals(1, container.getChildCount());
        View view = container.getChildAt(0);
        assertEquals(View.GONE, view.getVisibility());
        AdSdkFacade.getInstance().showBannerAd(1);
        idle();
        assertEquals(View.VISIBLE, view.getVisibility());
        // Banner events carry the unit id given to initSdks, not a placement.
        assertTrue(banner.contains("show banner-unit"));
        AdSdkFacade.getInstance().hideBannerAd();
        // The hide is checked without idling, so it takes effect within the call.
        assertEquals(View.GONE, view.getVisibility());
        // attaching again replaces the banner instead of adding a second one
        AdSdkFacade.getInstance().initWithContainer(activity, container);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void gSpaceMessageReachesItsListener() {
        List<String> messages = new ArrayList<>();
        AdSdkFacade.getInstance().setGSpaceListener(messages::add);
        AdSdkFacade.getInstance().consumeGSpaceOrder("order-7");
        // Idles so that any delivery posted to the main looper has run before the list is checked.
        idle();
        assertEquals(Arrays.asList("order-7"), messages);
    }

    @Test
    public void adRevenueReachesTheMediationListener() {
        List<String> messages = new ArrayList<>();
        MediationSdkManager.setListener(messages::add);
        MaxAd.setNextRevenue(0.42);
        AdSdkFacade.getInstance().showRewardedVideo("level_end");
        // Only a non-empty message list is asserted, not its content or its count.
        idle();
        // Set back to 0 so that the revenue value does not carry over into later tests.
        MaxAd.setNextRevenue(0);
        assertFalse(messages.isEmpty());
    }

    @Test
    public void completedOfferReachesTheOfferWallListener() {
        Map<String, String> config = new HashMap<>();
        config.put("", "wall-key");
        // What AdSdkFacade.initModules does with the (hidden) config
        OfferWallManager.getInstance().init(app, config);
        List<String> offers = new ArrayList<>();
        AdSdkFacade.getInstance().setOfferWallListener(offers::add);
        AdSdkFacade.getInstance().openOfferWall("", true);
        IronSource.completeOffer(5);
        // No idle is needed: completeOffer reaches the listener within the call, and the amount 5
        // arrives as the string "5".
        assertEquals(Arrays.asList("5"), offers);
    }

    /**
     * Runs every task already due on the main looper without advancing its clock, so delayed work
     * such as load retries stays pending.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records each callback as "<event> <id>" in the given list. Loads are ignored, so only
     * failures, shows, clicks, rewards and closes appear.
     */
    static AdListener recorder(final List<String> events) {
        return new AdListener() {
            public void onAdLoaded(String id) {
            }

            public void onAdLoadFailed(String id) {
                events.add("failed " + id);
            }

            public void onAdShow(String id) {
                events.add("show " + id);
            }

            public void onAdClicked(String id) {
                events.add("clicked " + id);
            }

            public void onAdRewarded(String id) {
                events.add("rewarded " + id);
            }

            public void onAdClosed(String id) {
                events.add("closed " + id);
            }
        };
    }
}

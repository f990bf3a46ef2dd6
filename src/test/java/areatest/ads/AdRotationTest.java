/*
 * Checks how AdManager rotates rewarded ads: the unit list built from JSON, the show limit and
 * loop count on RewardedVideoAd, and that AdSdkFacade config setters build their lists only on the
 * first call. setUp passes the unit ids to MediationSdkManager, initializes AdManager and then
 * attaches the facade to a container, as AdsTest does. It then idles the main looper so the
 * initial loads finish before any test shows an ad.
 */
package areatest.ads;

import static areatest.ads.AdsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import ads.mediation.AdManager;
import ads.mediation2.MediationSdkManager;
import api.BaseRewardedAd;
import api.RewardedAdListener;
import app.ads.RewardedVideoAd;
import app.ads3.AdSdkFacade;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.appsflyer.ad.mediation.misc.MediationMiscSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rewarded rotation of ads.mediation.AdManager and the ad configs that build it. */
@RunWith(RobolectricTestRunner.class)
public class AdRotationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> shownUnits = new ArrayList<>();

    @Before
    public void setUp() {
        // The failure count is static, so it is zeroed in case an earlier test forced rewarded
        // loads to fail.
        MaxRewardedAd.failNextLoads(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediationSdkManager.initSdks(app, "rewarded-unit", "interstitial-unit", "banner-unit", null, null);
        AdManager.getInstance().init();
        AdSdkFacade.getInstance().initWithContainer(activity, new FrameLayout(activity));
        // Runs the queued main-looper work so the first rewarded ads are loaded before a test asks
        // for one.
        idle();
    }

    // Ad config entries read type, limit and loop from one hidden key, so {"": "2"} is a unit "2" with limit 2
    private void recordShownUnits() {
        // Only shows are recorded, as each ad's unit in order. Reward and close callbacks are
        // ignored.
        AdManager.getInstance().setRewardedListener(new RewardedAdListener() {
            public void onAdShown(BaseRewardedAd ad) {
                shownUnits.add(ad.getUnit());
            }

            public void onRewarded(BaseRewardedAd ad) {
            }

            public void onAdClosed(BaseRewardedAd ad) {
            }
        });
    }

    /**
     * Idles after every request so the show, its callbacks and the reload of the next ad all
     * finish before the next request is made.
     */
    private void show(int times) {
        for (int i = 0; i < times; i++) {
            AdManager.getInstance().showRewardedVideo("p");
            idle();
        }
    }

    @Test
    public void rotationMovesOnAtEachLimitAndFallsBackToTheFirstReadyAd() throws Exception {
        AdManager.getInstance().loadRewardedAdsFromJson(new JSONArray("[{\"\":\"2\"},{\"\":\"1\"}]"));
        recordShownUnits();
        show(4);
        // Unit 2 has limit 2 and unit 1 has limit 1. Shows one and two use unit 2, show three
        // moves on to unit 1, and show four finds unit 1 at its limit and falls back to unit 2.
        assertEquals(Arrays.asList("2", "2", "1", "2"), shownUnits);
    }

    @Test
    public void loopEndsAfterItsCountUntilTheLoopIsReset() {
        RewardedVideoAd ad = new RewardedVideoAd(app, "u");
        ad.setLoopCount(1);
        // Before enableLoop and before any show, a loop count of 1 does not block showing.
        assertTrue(ad.canShow());
        ad.enableLoop();
        ad.showAd("p");
        idle();
        // One show uses up the loop count of 1, so canShow turns false until resetLoopCount.
        assertTrue(ad.isLoopFinished());
        assertFalse(ad.canShow());
        ad.resetLoopCount();
        assertTrue(ad.canShow());
    }

    @Test
    public void adConfigsBuildTheListsOnlyOnce() throws Exception {
        AdSdkFacade.getInstance().setAdsNewConfig("{\"\":[{\"\":\"3\"}]}");
        // The reference is kept so that assertSame can prove the second config call did not
        // rebuild the priority array.
        JSONArray priority = MediationMiscSdk.sdkPriority;
        AdSdkFacade.getInstance().setAdsNewConfig("{\"\":[{\"\":\"7\"}]}");
        recordShownUnits();
        show(1);
        // Only unit 3 is shown, so the second config with unit 7 changed nothing.
        assertEquals(Arrays.asList("3"), shownUnits);
        assertSame(priority, MediationMiscSdk.sdkPriority);

        AdSdkFacade.getInstance().setAdsIconConfig("{\"\":[{\"\":\"a\"}]}");
        AdSdkFacade.getInstance().setAdsIconConfig("{\"\":[{\"\":\"b\"}]}");
        // The icon config also keeps its first entry, a, not the b from the second call.
        assertEquals("a", MediationMiscSdk.iconAdConfig.getJSONObject(0).getString(""));
    }
}

/*
 * Checks that AdmobAppOpenAd follows the process lifecycle: moving ProcessLifecycleOwner to
 * STARTED fetches an ad, and a show cut short by leaving the foreground drops the ad, so the next
 * start fetches a new one. Each test builds an activity first and idles after each move so the
 * fetch can run. In finally it moves back to CREATED and calls recycle, because the process
 * lifecycle owner is one shared instance for every test.
 */
package areatest.ads;

import static areatest.ads.AdsTest.idle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appsflyer.ad.ctrl.admob.AdmobAppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app-open ad is fetched when the process comes to the foreground. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {

    @Test
    public void processStartFetchesTheAppOpenAd() {
        AdmobAppOpenAd ad = new AdmobAppOpenAd(RuntimeEnvironment.getApplication(), "open-unit");
        Robolectric.buildActivity(Activity.class).setup();
        // Constructing the ad fetches nothing; an ad only becomes available once the process
        // starts.
        assertFalse(ad.isAdAvailable());
        try {
            ProcessLifecycleOwner.moveTo(Lifecycle.State.STARTED);
            idle();
            assertTrue(ad.isAdAvailable());
        } finally {
            ProcessLifecycleOwner.moveTo(Lifecycle.State.CREATED);
            ad.recycle();
        }
    }

    @Test
    public void adThatFailedToShowIsDroppedAndANewOneFetched() {
        AdmobAppOpenAd ad = new AdmobAppOpenAd(RuntimeEnvironment.getApplication(), "open-unit");
        Robolectric.buildActivity(Activity.class).setup();
        try {
            ProcessLifecycleOwner.moveTo(Lifecycle.State.STARTED);
            idle();
            assertTrue(ad.isAdAvailable());
            // back in the foreground the ad is shown, but the app leaves again before it opens: the show fails
            ProcessLifecycleOwner.moveTo(Lifecycle.State.CREATED);
            ProcessLifecycleOwner.moveTo(Lifecycle.State.STARTED);
            ProcessLifecycleOwner.moveTo(Lifecycle.State.CREATED);
            idle();
            // The failed show leaves no ad available, and no new fetch happens while the process
            // stays in CREATED.
            assertFalse(ad.isAdAvailable());
            ProcessLifecycleOwner.moveTo(Lifecycle.State.STARTED);
            idle();
            // Coming back to the foreground fetches a replacement ad.
            assertTrue(ad.isAdAvailable());
        } finally {
            ProcessLifecycleOwner.moveTo(Lifecycle.State.CREATED);
            ad.recycle();
        }
    }
}

/*
 * Checks that InstallReferrerTracker.init reads the referrer from the install referrer client and
 * hands it once to AppGlobals.referrerListener. After delivery the listener is cleared, and the
 * referrer is saved where SystemUtils.getString can read it.
 */
package areatest.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.box.device.InstallReferrerTracker;

import app.common.SystemUtils;
import app.state.AppGlobals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTrackerTest {

    @Test
    public void referrerIsSavedAndHandedToTheListenerOnce() {
        List<String> heard = new ArrayList<>();
        AppGlobals.referrerListener = heard::add;
        // This is the referrer the client returns in this test. finally restores an empty one so
        // later tests do not see it.
        InstallReferrerClient.playReferrer = new ReferrerDetails("utm_source=friend", 1700000000L, 1700000100L);
        try {
            InstallReferrerTracker.getInstance().init(RuntimeEnvironment.getApplication());
            // Idling the main looper lets the queued referrer callbacks run before the assertions.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            InstallReferrerClient.playReferrer = new ReferrerDetails("", 0, 0);
        }

        assertEquals(List.of("utm_source=friend"), heard);
        // The listener is null after delivery, so a later referrer would reach no listener.
        assertEquals(null, AppGlobals.referrerListener);
        assertEquals("utm_source=friend", SystemUtils.getString(RuntimeEnvironment.getApplication(), "", ""));
    }
}

/*
 * Checks the device bridge calls of UnityPlayerActivity against state set through Robolectric
 * shadows and system properties. Root comes from build tags, proxy from the http proxy properties
 * and VPN from the host's real network interfaces. Network type comes from the ConnectivityManager
 * shadow, and installed apps, store and mail intents, toasts and vibration from their shadows. The
 * proxy properties belong to the whole JVM, so they are cleared in a finally block.
 */
package areatest.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.os.vibrator.StepSegment;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

/** Device facts, the open and feedback calls and vibration, through UnityPlayerActivity. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest extends Started {

    @Test
    public void deviceFacts() throws Exception {
        // With the build tags set to test-keys, acxbox_isRoot reports true.
        ShadowBuild.setTags("test-keys");
        assertTrue(activity.acxbox_isRoot());
        try {
            // System properties stay set for the whole JVM, hence the finally block below.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "8080");
            assertTrue(activity.acxbox_isProxy());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        boolean tunnelUp = false;
        // The expected value comes from the machine running the test: true when any interface is
        // up and its name starts with tun or ppp.
        for (NetworkInterface i : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            tunnelUp |= i.isUp() && i.getName().matches("(tun|ppp).*");
        }
        assertEquals(tunnelUp, activity.acxbox_isVPN());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network makes acxbox_network answer wifi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", activity.acxbox_network());
        assertEquals(3, activity.acxbox_buildType());   // a debug build, whitelisted (the list is hidden: "")
        assertEquals(2, activity.acxbox_ver_code());
    }

    @Test
    public void installedAppIsSeen() {
        // The package is unknown until it is installed through the package manager shadow.
        assertFalse(activity.acxbox_checkAppInstalled("com.example.other"));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.other";
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertTrue(activity.acxbox_checkAppInstalled("com.example.other"));
    }

    @Test
    public void openAppInGooglePlayStartsTheStoreWithThePackage() {
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Details");
        // Registers an activity with a VIEW filter for the market scheme, so that the store intent
        // has somewhere to resolve.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, market);

        activity.acxbox_openAppInGooglePlay();
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The started intent's data carries this app's package name in its id query parameter.
        assertEquals(activity.getPackageName(), started.getData().getQueryParameter("id"));
    }

    @Test
    public void feedbackWithItsHiddenMailActionEndsInTheToast() {
        activity.acxbox_onProfileSignIn("INV-1");
        activity.acxbox_feedback("support@example.com");
        idle();
        // the mail intent's action is a hidden "", which nothing resolves, so the hidden-text toast shows instead
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No activity was started, and exactly one toast was shown.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void vibratorGetsTimeAndAmplitude() throws Exception {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // 300 is the duration and 51 the amplitude on a 0 to 255 scale; the step segment stores it
        // as 51 / 255, about 0.2.
        activity.acxbox_vibrate(300, 51);
        // Polls at most 100 times, 20 ms apart, about two seconds in all.
        for (int i = 0; i < 100 && !shadowOf(vibrator).isVibrating(); i++) {
            Thread.sleep(20);   // the vibration runs on a thread of its own
        }
        assertTrue(shadowOf(vibrator).isVibrating());
        // Reads ShadowVibrator's private static segment list by reflection; the last segment
        // belongs to the latest vibration.
        List<?> segments = ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments");
        StepSegment step = (StepSegment) segments.get(segments.size() - 1);
        assertEquals(300, step.getDuration());
        assertEquals(51 / 255f, step.getAmplitude(), 0.001f);
        // Checked with no wait, so the cancel takes effect during the call itself.
        activity.acxbox_virateCancel();
        assertTrue(shadowOf(vibrator).isCancelled());
    }
}

/*
 * Checks the device-fact helpers in RootDetector, SystemUtils and AppUtils against state each test
 * sets up: build tags, proxy system properties, the active network, installed packages with their
 * activities, and shared preferences. Each test sets that state first and then reads the helper,
 * so each result follows the state that was set. The VPN test is the exception: it works out its
 * expected value from the host's own interfaces. The proxy test restores the system properties in
 * finally.
 */
package areatest.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.common.AppUtils;
import app.common.RootDetector;
import app.common.SystemUtils;

import java.net.NetworkInterface;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowBuild;

/** The device facts and market intents behind DeviceHelper (which stays out of the build until AdsBridge comes). */
@RunWith(RobolectricTestRunner.class)
public class DeviceFactsTest {

    /**
     * Robolectric's application, used for the package manager, the connectivity service and
     * preferences in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void rootFollowsTheBuildKeys() {
        // Worked pair: release-keys gives not rooted, and test-keys gives rooted.
        ShadowBuild.setTags("release-keys");
        assertFalse(RootDetector.isRooted());
        ShadowBuild.setTags("test-keys");
        assertTrue(RootDetector.isRooted());
    }

    @Test
    public void proxyFollowsTheProxySettings() {
        try {
            assertFalse(SystemUtils.isProxy());
            // Host and port are both set; before this, with neither set, isProxy is false.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "8080");
            assertTrue(SystemUtils.isProxy());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void vpnFollowsTheTunnelInterfaces() throws Exception {
        // The expected value is true only if some interface is up and its name starts with tun or
        // ppp. This lets the test hold whether or not the machine has a tunnel.
        boolean tunnelUp = false;
        for (NetworkInterface i : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            tunnelUp |= i.isUp() && i.getName().matches("(tun|ppp).*");
        }
        assertEquals(tunnelUp, SystemUtils.hasVpnInterface());
    }

    @Test
    public void networkNameAndAvailabilityFollowTheActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network gives the name "wifi" and availability true. With no active
        // network, the name is "none" and availability is false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", SystemUtils.getNetworkName(app));
        assertTrue(AppUtils.isNetworkAvailable(app));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("none", SystemUtils.getNetworkName(app));
        assertFalse(AppUtils.isNetworkAvailable(app));
    }

    @Test
    public void appInstalledAndLaunched() {
        assertFalse(SystemUtils.isAppInstalled(app, "com.example.other"));
        // The package is installed first. A Main activity with a MAIN plus LAUNCHER filter then
        // gives launchApp something to resolve.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName("com.example.other", "com.example.other.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        assertTrue(SystemUtils.isAppInstalled(app, "com.example.other"));
        SystemUtils.launchApp(app, "com.example.other");
        // The started intent is read back from the shadow application and must target the launcher
        // activity.
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void marketIntentsNeedAStoreAndCarryPackageAndReferrer() {
        // With no activity handling market: URIs, buildInviteIntent returns null.
        assertEquals(null, AppUtils.buildInviteIntent(app, "com.example.game", false));
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Details");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, market);

        // The package goes into the id query parameter. getMarketIntentWithCode puts the code
        // string into the referrer parameter.
        Intent invite = AppUtils.buildInviteIntent(app, "com.example.game", false);
        assertEquals("com.example.game", invite.getData().getQueryParameter("id"));
        Intent withCode = AppUtils.getMarketIntentWithCode(app, "com.example.game", "code=42", false);
        assertEquals("code=42", withCode.getData().getQueryParameter("referrer"));
    }

    @Test
    public void prefsGettersGiveTheDefaultForAValueOfAnotherType() {
        // Worked trace: after putBoolean false, the string and int getters fall back to "fallback"
        // and 7 while the boolean getter gives false. After putString "kept", the string getter
        // gives "kept" and the boolean getter falls back to true.
        SystemUtils.putBoolean(app, "", false);
        assertEquals("fallback", SystemUtils.getString(app, "", "fallback"));
        assertEquals(7, SystemUtils.getInt(app, "", 7));
        assertFalse(SystemUtils.getBoolean(app, "", true));
        SystemUtils.putString(app, "", "kept");
        assertEquals("kept", SystemUtils.getString(app, "", ""));
        assertTrue(SystemUtils.getBoolean(app, "", true));
    }
}

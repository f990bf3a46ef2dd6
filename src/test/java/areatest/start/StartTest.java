/*
 * Builds its own UnityPlayerActivity and takes it through its lifecycle, counting the messages
 * sent to Unity at each step. It then checks that bridge messages are held back until the director
 * reports ready, and that a connectivity broadcast reaches Unity as a network state. Started has
 * already built one activity before each test; the first test replaces the controller with a fresh
 * instance.
 */
package areatest.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.box.device.App;
import com.box.device.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The start, the lifecycle messages and the network change, through UnityPlayerActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Started {

    @Test
    public void startSendsTheResumeAndEachLaterStepReachesUnity() {
        // Clears the messages again so the count starts at zero for the new instance.
        UnityPlayer.messages.clear();
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertTrue(App.instance != null);
        assertEquals(1, messages().size());      // onResume (onCreate sends none)
        controller.pause();
        assertEquals(2, messages().size());
        controller.resume();
        assertEquals(3, messages().size());
        // pause sends one message and destroy another, while stop sends none, so the count rises
        // by two to 5.
        controller.pause().stop().destroy();
        assertEquals(5, messages().size());      // onPause, then onDestroy
        // onDestroy unregistered the network receiver it had registered at the start
        assertTrue(shadowOf(App.instance).getRegisteredReceivers().stream()
                .noneMatch(r -> r.getBroadcastReceiver() == controller.get().networkChangedReceiver));
    }

    @Test
    public void messagesFromTheBridgeWaitForTheDirector() {
        // The flag is static and shared by every instance; while it is false the query sends
        // nothing to Unity, and after acxbox_directorInitSuccess the same call does.
        UnityPlayerActivity.directorInitSuccess = false;
        activity.acxbox_queryPurchaseHistory();
        assertTrue(messages().isEmpty());
        activity.acxbox_directorInitSuccess();
        activity.acxbox_queryPurchaseHistory();
        assertFalse(messages().isEmpty());
    }

    @Test
    public void networkChangeReachesUnity() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the broadcast reports false; after switching to connected Wi-Fi
        // the second broadcast reports true.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // messages() idles first, so the second broadcast's message is included.
        List<String> sent = messages();
        assertEquals(List.of("false", "true"), sent);
        assertTrue(activity.acxbox_isNetworkAvailable());
    }
}

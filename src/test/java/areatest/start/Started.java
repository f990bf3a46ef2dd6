/*
 * Before each test, runs the subclass hook, builds UnityPlayerActivity through create, start and
 * resume, drains the main looper, then clears Unity's messages. Each test therefore sees only the
 * messages it caused. messages() drains the looper again and returns the third field of each
 * recorded message.
 */
package areatest.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.box.device.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test base: UnityPlayerActivity started as the host starts it, and what came back to Unity since. */
abstract class Started {
    ActivityController<UnityPlayerActivity> controller;
    UnityPlayerActivity activity;

    @Before
    public void start() {
        beforeStart();
        // Cleared before the build as well, so nothing from a previous test leaks into the
        // startup.
        UnityPlayer.messages.clear();
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        idle();
        UnityPlayer.messages.clear();
    }

    /** What a test class needs in place before the activity starts. */
    void beforeStart() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message texts Unity received, in order. */
    static List<String> messages() {
        idle();
        List<String> out = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                out.add(m[2]);
            }
        }
        return out;
    }
}

// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer): a plain FrameLayout with no engine
// behind it. UnitySendMessage prints each message to standard output and keeps it in `messages` for tests.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    public static final List<String[]> messages = new ArrayList<>();

    private final IUnityPlayerLifecycleEvents lifecycleEvents;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        this.lifecycleEvents = lifecycleEvents;
    }

    public static void UnitySendMessage(String object, String method, String message) {
        synchronized (messages) {
            messages.add(new String[]{object, method, message});
        }
        System.out.println("UnitySendMessage " + object + " " + method + " " + message);
    }

    public void newIntent(Intent intent) {
    }

    public void destroy() {
        lifecycleEvents.onUnityPlayerQuitted();
    }

    /**
     * This and the other lifecycle methods do nothing here, while the real player passes them on
     * to the engine.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    // No engine consumes input here.
    public boolean injectEvent(InputEvent event) {
        return false;
    }
}

// Stand-in for the Unity engine's multi-window helper: this build never allows a resizable window.
package com.unity3d.player;

import android.app.Activity;

public class MultiWindowSupport {
    public static boolean getAllowResizableWindow(Activity activity) {
        return false;
    }
}

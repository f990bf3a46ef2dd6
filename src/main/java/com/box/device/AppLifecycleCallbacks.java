/*
 * Base hooks for app start and activity resume and pause; each does nothing until a subclass
 * overrides it.
 */
package com.box.device;

import android.app.Activity;

public class AppLifecycleCallbacks {


    public void onAppStart(App app) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }
}

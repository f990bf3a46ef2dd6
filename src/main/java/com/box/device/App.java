/*
 * An Application subclass that stores itself in a static field on create and then starts the ads
 * bridge with itself. UID and INVITE_CODE are static, process-wide strings that start empty.
 * getGson hands out the shared Gson from AppGlobals.
 */
package com.box.device;

import android.app.Application;

import com.google.gson.Gson;

import ads.unity.AdsBridge;
import app.state.AppGlobals;

public class App extends Application {

    public static App instance;
    public static String UID = "";
    public static String INVITE_CODE = "";

    public static Gson getGson() {
        return AppGlobals.GSON;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // instance is set first, so anything reached from this init can already read App.instance.
        AdsBridge.getInstance().init(this);
    }
}

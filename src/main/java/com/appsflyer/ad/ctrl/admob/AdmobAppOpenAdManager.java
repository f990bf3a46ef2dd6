/*
 * Keeps one app-wide AdmobAppOpenAd built from a configuration map. configure reads the unit id
 * from params. When the id is usable, it recycles the previous controller before building a new
 * one, so only the newest stays registered for lifecycle events. A null map or an empty or
 * rejected id leaves the existing controller in place.
 */
package com.appsflyer.ad.ctrl.admob;

import android.app.Application;
import android.text.TextUtils;

import java.util.Map;

import app.util.XorCodec;

public class AdmobAppOpenAdManager {

    private static AdmobAppOpenAdManager instance;

    private final String TAG = XorCodec.xorToString(new byte[]{}, "");

    private AdmobAppOpenAdManager() {

    }

    public static AdmobAppOpenAdManager getInstance() {
        if (instance == null) {
            instance = new AdmobAppOpenAdManager();
        }
        return instance;
    }

    private AdmobAppOpenAd openAd = null;

    public void configure(Application application, Map<String, String> params) {
        if (params == null) {
            return;
        }
        String unitId = params.get(XorCodec.xorToString(new byte[]{}, ""));
        if (! TextUtils.isEmpty(unitId) && ! TextUtils.equals(unitId, XorCodec.xorToString(new byte[]{}, ""))) {
            if (this.openAd != null) {
                this.openAd.recycle();
            }

            this.openAd = new AdmobAppOpenAd(application, unitId);

        }
    }
}

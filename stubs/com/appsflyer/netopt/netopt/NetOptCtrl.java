// Stand-in for the NetOpt network optimiser: a route is in use once a config with a non-empty url is set after
// init; the listener hears each change.
package com.appsflyer.netopt.netopt;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.appsflyer.netopt.netopt.listener.NetOptListener;

public class NetOptCtrl {
    private static final NetOptCtrl instance = new NetOptCtrl();

    private Application application;
    private NetOptListener listener;
    private boolean successUsed;

    public static NetOptCtrl getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void setNetOptListener(NetOptListener listener) {
        this.listener = listener;
    }

    public void setNetOptConfig(String url, String ips) {
        boolean used = application != null && !TextUtils.isEmpty(url);
        if (used != successUsed) {
            successUsed = used;
            if (listener != null) listener.o(used);
        }
    }

    public boolean isSuccessUsed() {
        return successUsed;
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}

/*
 * Registers itself for connectivity broadcasts in its constructor. On each broadcast it reports
 * the app's network availability, as the text "true" or "false", to a static listener. A broadcast
 * is dropped when no listener is set.
 */
package com.box.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.common.AppUtils;
import app.state.AppGlobals;

/**
 * Hears connectivity changes from the moment it is made, so that the activity can unregister it on destroy,
 * and hands the network state to {@link AppGlobals#networkListener}.
 */
public class NetworkChangedReceiver extends BroadcastReceiver {

    public NetworkChangedReceiver(Context context) {
        // The same context must later unregister this receiver; unregistering through another
        // context fails because the receiver is not registered there.
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppGlobals.networkListener != null) {
            // The intent's extras are not read; availability is asked afresh through AppUtils on
            // each broadcast.
            AppGlobals.networkListener.onResult(String.valueOf(AppUtils.isNetworkAvailable(context)));
        }
    }
}

/*
 * On each broadcast it receives, checks the active network and shows the network-fault toast only
 * when there is none or it is not connected.
 */
package com.cynorix.cloudlibrary.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;

/**
 * Told of connectivity changes (CONNECTIVITY_ACTION); shows a toast when there is no connection.
 */
public class CheckInternetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // getActiveNetworkInfo returns null when no network is active, which is why null is
        // handled the same as disconnected.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            CustomToast.show(R.string.network_fault);
        }
    }
}

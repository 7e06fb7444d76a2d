/*
 * Handles a broadcast by asking ConnectivityManager for the active network. It records in a static
 * flag whether that network is disconnected, and shows a short toast when it is.
 */
package com.lorlemex.bikeassistant.base.broadcast;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.util.SToast;

public class NetworkConnectReceiver extends BaseReceiver {
    /**
     * Shared static state that any code can read. It starts false and keeps its last value when
     * ConnectivityManager cannot be obtained, so the toast then follows the previous result.
     */
    public static boolean isConnectionFail = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();

            // A null active network and a network that is not connected both set the flag to true.
            isConnectionFail = ! (info != null && info.isConnected());
        } else {
            Log.e("tag", "Can't get ConnectivityManager");
        }

        if (isConnectionFail) {
            // The toast uses the receiver's context, and any exception from it is caught and
            // printed so onReceive still returns normally.
            try {
                SToast.showShort(context, R.string.network_connect_failed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

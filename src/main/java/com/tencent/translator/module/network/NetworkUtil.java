/*
 * Reports whether the device has a connected active network and supplies a network type number.
 */
package com.tencent.translator.module.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean isNetworkConnected(Context context){

        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager == null) {
            return false;
        }

        NetworkInfo networkinfo = manager.getActiveNetworkInfo();

        // A network that is still connecting counts as not connected.
        if (networkinfo == null || networkinfo.getState() != NetworkInfo.State.CONNECTED) {
            return false;
        }

        return true;
    }

    /**
     * Returns 4 for any context, including null, without reading the network.
     */
    public static int getNetworkType(Context context) {
        return 4;
    }
}

package nbn23.scoresheetintg.util;

import android.content.Context;

import nbn23.scoresheetintg.network.NetworkListener;

/**
 * Static connectivity check for screens that decide between sending now and keeping data local.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * True when there is a connected active network. NetworkListener already asks the
     * ConnectivityManager through the application context, so the context given is not needed.
     */
    public static boolean isNetworkAvailable(Context context) {
        return NetworkListener.getSharedListener().isConnected();
    }
}

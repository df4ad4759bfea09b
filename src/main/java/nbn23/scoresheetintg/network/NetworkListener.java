/*
 * Singleton BroadcastReceiver that watches the connectivity-change broadcast and forwards each one
 * to a single NetworkCallback. It passes along the active NetworkInfo and whether that network is
 * connected. start registers the receiver with the application context and stop unregisters it, so
 * the calls must be paired. isConnected can also be polled at any time.
 */
package nbn23.scoresheetintg.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import nbn23.scoresheetintg.application.DigitalScoreSheet;

public class NetworkListener extends BroadcastReceiver {

    /**
     * Built when the class loads, so DigitalScoreSheet's context must already be available then.
     */
    private static NetworkListener sharedListener = new NetworkListener();

    private ConnectivityManager connectivityManager;
    private NetworkCallback networkCallback;

    private NetworkListener() {
        connectivityManager = (ConnectivityManager) DigitalScoreSheet.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkListener getSharedListener() {
        return sharedListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored even if the receiver is registered for more.
        if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (networkCallback != null) {
                // Queries the active network again here instead of reading it from the intent.
                networkCallback.onConnectivityChange(connectivityManager.getActiveNetworkInfo(), isConnected());
            }
        }
    }

    public void start() {
        DigitalScoreSheet.getContext().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stop() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so stop
        // must follow start.
        DigitalScoreSheet.getContext().unregisterReceiver(this);
    }

    public boolean isConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network (null) is reported as disconnected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public NetworkCallback getNetworkCallback() {
        return networkCallback;
    }

    public void setNetworkCallback(NetworkCallback networkCallback) {
        this.networkCallback = networkCallback;
    }

    public interface NetworkCallback {

        void onConnectivityChange(NetworkInfo networkInfo, boolean connected);

    }
}

/*
 * Answers the two network questions from the system. Whether a network is connected is left to
 * NetworkUtils; whether it reaches the internet is read from the capabilities of the active
 * network.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import ru.pelraro.utils.NetworkUtils;

/**
 * Reads the network state from the system's connectivity service.
 */
public class NetworkManagerImpl implements NetworkManager {

    private final Context context;

    public NetworkManagerImpl(Context context) {
        // Holding the application context, not the given one, keeps an activity passed in from
        // being held by this object.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(context);
    }

    @Override
    public boolean hasInternetConnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service there is nothing to ask, so no internet is reported.
        if (manager == null) {
            return false;
        }
        Network network = manager.getActiveNetwork();
        // No active network, or no capabilities for it, also means no internet; otherwise the
        // INTERNET capability decides.
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}

package ru.pelraro.util.network_state;

/**
 * Told the network the device is on whenever connectivity changes (see NetworkStateReceiver).
 */
public interface NetworkStateListener {

    void onNetworkStateChanged(NetworkStateReceiver.NetworkState state);
}

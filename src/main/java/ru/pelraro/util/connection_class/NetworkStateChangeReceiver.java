package ru.pelraro.util.connection_class;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the connectivity broadcasts and hands the network in use to the listener.
 */
public class NetworkStateChangeReceiver extends BroadcastReceiver {

    private final NetworkStateChangeListener listener;

    public NetworkStateChangeReceiver(NetworkStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onNetworkStateChanged(new DefaultNetworkInfoProvider(context).getNetworkInfo());
    }
}

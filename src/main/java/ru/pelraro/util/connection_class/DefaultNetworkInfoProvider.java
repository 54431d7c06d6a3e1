/*
 * Answers with the connectivity service's active network, looked up again on every call.
 */
package ru.pelraro.util.connection_class;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.Nullable;

/**
 * The active network as the connectivity service reports it.
 */
public class DefaultNetworkInfoProvider implements NetworkInfoProvider {

    private final Context context;

    public DefaultNetworkInfoProvider(Context context) {
        // Keeps the application context, so holding this provider does not hold on to a
        // shorter-lived context it was given.
        this.context = context.getApplicationContext();
    }

    @Nullable
    @Override
    public NetworkInfo getNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or no network is active.
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }
}

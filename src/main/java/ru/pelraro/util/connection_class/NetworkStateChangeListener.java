package ru.pelraro.util.connection_class;

import android.net.NetworkInfo;

import androidx.annotation.Nullable;

public interface NetworkStateChangeListener {
    /**
     * @param networkInfo the network in use after the change, null when there is none
     */
    void onNetworkStateChanged(@Nullable NetworkInfo networkInfo);
}

package ru.pelraro.util.connection_class;

import android.net.NetworkInfo;

import androidx.annotation.Nullable;

/**
 * The network the device uses now, null when there is none.
 */
public interface NetworkInfoProvider {
    @Nullable
    NetworkInfo getNetworkInfo();
}

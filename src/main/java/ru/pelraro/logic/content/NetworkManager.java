package ru.pelraro.logic.content;

/**
 * The device's network state as the mail screens need it.
 */
public interface NetworkManager {

    /**
     * Whether the device is connected to a network.
     */
    boolean isNetworkAvailable();

    /**
     * Whether the active network offers internet access.
     */
    boolean hasInternetConnection();
}

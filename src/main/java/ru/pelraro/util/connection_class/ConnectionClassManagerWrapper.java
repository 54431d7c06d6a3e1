package ru.pelraro.util.connection_class;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;

/**
 * Static access to the shared bandwidth classifier of the connection-class library: the quality
 * it has measured so far and the listeners told when it changes.
 */
public final class ConnectionClassManagerWrapper {

    private ConnectionClassManagerWrapper() {
    }

    private static ConnectionClassManager manager() {
        return ConnectionClassManager.getInstance();
    }

    public static ConnectionQuality getCurrentBandwidthQuality() {
        return manager().getCurrentBandwidthQuality();
    }

    /**
     * The measured quality, as sent to the server by name.
     */
    public static ConnectionQuality getConnectionClass() {
        return getCurrentBandwidthQuality();
    }

    public static ConnectionQuality getConnectionQuality() {
        return getCurrentBandwidthQuality();
    }

    public static void register(ConnectionClassManager.ConnectionClassStateChangeListener listener) {
        manager().register(listener);
    }

    public static void remove(ConnectionClassManager.ConnectionClassStateChangeListener listener) {
        manager().remove(listener);
    }
}

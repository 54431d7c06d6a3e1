/*
 * Shared by PrefetcherImpl, whose setters write each field on whatever thread reports the change,
 * and by the states, which read the fields on the prefetcher's executor thread. volatile makes
 * each write visible to that reader. The three fields are set apart, so a reader may see a new
 * battery state next to an old network state.
 */
package ru.pelraro.logic.prefetch;

import com.facebook.network.connectionclass.ConnectionQuality;

import ru.pelraro.util.network_state.NetworkStateReceiver;

/**
 * The device state a prefetcher last heard of (battery, connection quality, network), which the
 * states read in isReady.
 */
public class PrefetcherEnvironment {

    /**
     * Until the first report the battery counts as HIGH, the quality as UNKNOWN and the network as
     * NONE.
     */
    private volatile BatteryStateReceiver.BatteryState batteryState = BatteryStateReceiver.BatteryState.HIGH;
    private volatile ConnectionQuality connectionQuality = ConnectionQuality.UNKNOWN;
    private volatile NetworkStateReceiver.NetworkState networkState = NetworkStateReceiver.NetworkState.NONE;

    public BatteryStateReceiver.BatteryState getBatteryState() {
        return batteryState;
    }

    public void setBatteryState(BatteryStateReceiver.BatteryState batteryState) {
        this.batteryState = batteryState;
    }

    public ConnectionQuality getConnectionQuality() {
        return connectionQuality;
    }

    public void setConnectionQuality(ConnectionQuality connectionQuality) {
        this.connectionQuality = connectionQuality;
    }

    public NetworkStateReceiver.NetworkState getNetworkState() {
        return networkState;
    }

    public void setNetworkState(NetworkStateReceiver.NetworkState networkState) {
        this.networkState = networkState;
    }
}

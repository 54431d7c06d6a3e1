/*
 * Gives HardwareConnectionClassManager its network through a supplier lambda that reads a
 * one-element array, so the test can swap the network between calls. The quality is read when
 * listening starts: LTE gives EXCELLENT, and GPRS gives POOR after a stop and restart. The
 * listener is told each value in turn.
 */
package ru.pelraro.util.connection_class;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The connection quality guessed from the network type: read when listening starts and told to
 * the listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HardwareConnectionClassManagerTest {

    /**
     * Builds a connected mobile NetworkInfo of the given subtype through Robolectric's shadow,
     * with no real connectivity behind it.
     */
    private static NetworkInfo mobile(int subtype) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                subtype, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void qualityFollowsTheMobileNetworkType() {
        NetworkInfo[] current = {mobile(TelephonyManager.NETWORK_TYPE_LTE)};
        HardwareConnectionClassManager manager = new HardwareConnectionClassManager(RuntimeEnvironment.getApplication(), () -> current[0]);
        List<ConnectionQuality> told = new ArrayList<>();
        manager.addListener(told::add);

        manager.startListening();
        assertEquals(ConnectionQuality.EXCELLENT, manager.getConnectionQuality());

        // The array slot is swapped, and listening is restarted so that the manager reads the new
        // type when it starts.
        current[0] = mobile(TelephonyManager.NETWORK_TYPE_GPRS);
        manager.stopListening();
        manager.startListening();
        assertEquals(ConnectionQuality.POOR, manager.getConnectionQuality());
        // The listener heard both qualities in the order they were read, once each.
        assertEquals(List.of(ConnectionQuality.EXCELLENT, ConnectionQuality.POOR), told);
        manager.stopListening();
    }
}

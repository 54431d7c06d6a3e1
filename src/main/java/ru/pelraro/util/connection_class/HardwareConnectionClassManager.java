/*
 * Derives a quality from the active network's type alone, without measuring traffic.
 * startListening sets it from the current network and then registers a connectivity broadcast
 * receiver, which recomputes it on each change; stopListening unregisters the receiver.
 */
package ru.pelraro.util.connection_class;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.facebook.network.connectionclass.ConnectionQuality;

import ru.pelraro.utils.safeutils.ContextUtil;

public class HardwareConnectionClassManager extends MailRuConnectionClassManager {

    public HardwareConnectionClassManager(Context context, NetworkInfoProvider networkInfoProvider) {
        super(context, networkInfoProvider);
    }

    /**
     * Created with the instance and reused on every registration; a null NetworkInfo from a
     * broadcast sets UNKNOWN.
     */
    private final NetworkStateChangeReceiver networkReceiver = new NetworkStateChangeReceiver(new NetworkStateChangeListener() {
        @Override
        public void onNetworkStateChanged(NetworkInfo networkInfo) {
            ConnectionQuality quality = ConnectionQuality.UNKNOWN;
            if (networkInfo != null) {
                quality = getQualityForNetwork(networkInfo);
            }
            setQuality(quality);
        }
    });

    /**
     * Mobile subtypes map as LTE to EXCELLENT, HSPA, HSDPA and HSUPA to GOOD, EDGE to MODERATE and
     * GPRS to POOR. Any other mobile subtype, and every non-mobile network, gives MODERATE when
     * connected or connecting and UNKNOWN otherwise, so connected Wi-Fi gives MODERATE.
     */
    private ConnectionQuality getQualityForNetwork(NetworkInfo networkInfo) {
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            final int subType = networkInfo.getSubtype();
            if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                return ConnectionQuality.EXCELLENT;
            } else if (subType == TelephonyManager.NETWORK_TYPE_HSPA || subType == TelephonyManager.NETWORK_TYPE_HSDPA || subType == TelephonyManager.NETWORK_TYPE_HSUPA) {
                return ConnectionQuality.GOOD;
            } else if (subType == TelephonyManager.NETWORK_TYPE_EDGE) {
                return ConnectionQuality.MODERATE;
            } else if (subType == TelephonyManager.NETWORK_TYPE_GPRS) {
                return ConnectionQuality.POOR;
            }
        }
        return networkInfo.isConnectedOrConnecting() ? ConnectionQuality.MODERATE : ConnectionQuality.UNKNOWN;
    }

    private void updateFromCurrentNetwork() {
        NetworkInfo networkInfo = getNetworkInfo();
        // With no network info the previous quality is kept, unlike the receiver path, which sets
        // UNKNOWN.
        if (networkInfo != null) {
            setQuality(getQualityForNetwork(networkInfo));
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        ContextUtil.from(getContext()).registerReceiver(networkReceiver, filter).getResult();
    }

    private void unregisterReceiver() {
        ContextUtil.from(getContext()).unregisterReceiver(networkReceiver).getResult();
    }

    @Override
    public void stopListening() {
        unregisterReceiver();
    }

    @Override
    public void startListening() {
        // Updating first gives a value before any broadcast arrives.
        updateFromCurrentNetwork();
        registerReceiver();
    }
}

package ru.pelraro.util.connection_class;

import android.content.Context;

import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;

/**
 * Estimates the quality from the device's download traffic: while listening, the connection-class
 * library samples the traffic and its classed bandwidth becomes this manager's quality.
 */
public class HttpConnectionClassManager extends MailRuConnectionClassManager
        implements com.facebook.network.connectionclass.ConnectionClassManager.ConnectionClassStateChangeListener {

    public HttpConnectionClassManager(Context context, NetworkInfoProvider networkInfoProvider) {
        super(context, networkInfoProvider);
    }

    @Override
    public void startListening() {
        com.facebook.network.connectionclass.ConnectionClassManager.getInstance().register(this);
        DeviceBandwidthSampler.getInstance().startSampling();
    }

    @Override
    public void stopListening() {
        DeviceBandwidthSampler.getInstance().stopSampling();
        com.facebook.network.connectionclass.ConnectionClassManager.getInstance().remove(this);
    }

    @Override
    public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
        setQuality(bandwidthState);
    }
}

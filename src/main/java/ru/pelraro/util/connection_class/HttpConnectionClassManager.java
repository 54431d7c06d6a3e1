package ru.pelraro.util.connection_class;

import android.content.Context;

import com.facebook.network.connectionclass.ConnectionQuality;

/**
 * Estimates the quality from the app's own HTTP requests: each finished download reports its size
 * and time, and the speed is classed with the limits of the connection-class library (kbit/s).
 * Samples count only while listening.
 */
public class HttpConnectionClassManager extends MailRuConnectionClassManager {

    private static final int POOR_BANDWIDTH = 150;
    private static final int MODERATE_BANDWIDTH = 550;
    private static final int GOOD_BANDWIDTH = 2000;

    private volatile boolean listening;

    public HttpConnectionClassManager(Context context, NetworkInfoProvider networkInfoProvider) {
        super(context, networkInfoProvider);
    }

    public void onRequestFinished(long bytes, long timeMillis) {
        if (listening && bytes > 0 && timeMillis > 0) {
            double kbps = bytes * 8.0 / timeMillis;
            setQuality(kbps < POOR_BANDWIDTH ? ConnectionQuality.POOR
                    : kbps < MODERATE_BANDWIDTH ? ConnectionQuality.MODERATE
                    : kbps < GOOD_BANDWIDTH ? ConnectionQuality.GOOD
                    : ConnectionQuality.EXCELLENT);
        }
    }

    @Override
    public void startListening() {
        listening = true;
    }

    @Override
    public void stopListening() {
        listening = false;
    }
}

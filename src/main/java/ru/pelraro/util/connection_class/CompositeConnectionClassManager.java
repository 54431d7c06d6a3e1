/*
 * Merges several connection-quality sources into this manager's own quality. Optional
 * Facebook-library, HTTP, hardware and test-preference managers are injected through setters, and
 * each gets a listener that calls updateQuality, which runs computeQuality. startListening and
 * stopListening pass through to the first three, guarded by the listening flag, and callbacks from
 * those three are dropped while not listening. The hardware source is wrapped in a caching
 * decorator that also listens to this composite, and a rise in hardware quality resets the other
 * managers.
 */
package ru.pelraro.util.connection_class;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "CompositeConnectionClassManager", logLevel = Level.D)
public class CompositeConnectionClassManager extends MailRuConnectionClassManager {

    private static final Log log = Log.getLog(CompositeConnectionClassManager.class);
    /**
     * All four manager fields are guarded by this object's monitor, which the getters and setters
     * also take.
     */
    @Nullable
    private ConnectionClassManager facebookManager;
    @Nullable
    private ConnectionClassManager httpManager;
    @Nullable
    private HardwareCachingManagerDecorator hardwareManager;
    @Nullable
    private ConnectionClassManager testPreferenceManager;
    /**
     * Set by start and stop and read by ListeningEnablingDecorator; compareAndSet makes a repeated
     * start or stop call do nothing.
     */
    private final AtomicBoolean listening = new AtomicBoolean();

    public CompositeConnectionClassManager(@NonNull Context context) {
        this(context, new DefaultNetworkInfoProvider(context));
    }

    public CompositeConnectionClassManager(@NonNull Context context, @NonNull NetworkInfoProvider networkInfoProvider) {
        super(context, networkInfoProvider);
    }


    private void startManager(@Nullable ConnectionClassManager manager) {
        if (manager != null) {
            manager.startListening();
        }
    }

    private void stopManager(@Nullable ConnectionClassManager manager) {
        if (manager != null) {
            manager.stopListening();
        }
    }

    /**
     * Snapshots the four qualities under the lock and decides outside it. A known test value wins;
     * otherwise a disabled configuration gives EXCELLENT. Otherwise, if Facebook or HTTP is known,
     * the greater known value is taken and, on mobile, capped by hardware; if neither is known,
     * the hardware value is used.
     */
    private ConnectionQuality computeQuality() {
        ConnectionQuality unknownQuality = ConnectionQuality.UNKNOWN;
        ConnectionQuality hardwareCurrentClass;
        ConnectionQuality facebookCurrentClass;
        ConnectionQuality httpCurrentClass;
        ConnectionQuality testCurrentClass;
        synchronized (this) {
            hardwareCurrentClass = getManagerQuality(hardwareManager);
            facebookCurrentClass = getManagerQuality(facebookManager);
            httpCurrentClass = getManagerQuality(httpManager);
            testCurrentClass = getManagerQuality(testPreferenceManager);
        }

        ConnectionQuality result;
        if (testCurrentClass != unknownQuality) {
            result = testCurrentClass;
        } else {
            // isTestDisabled is true when the configuration has connection class turned off, and
            // then the measured sources are ignored.
            if (isTestDisabled()) {
                result = ConnectionQuality.EXCELLENT;
            } else if (facebookCurrentClass != unknownQuality || httpCurrentClass != unknownQuality) {
                result = unknownQuality;
                if (facebookCurrentClass != unknownQuality) {
                    result = facebookCurrentClass;
                }
                // Example: Facebook MODERATE and HTTP GOOD; MODERATE compares lower than GOOD, so
                // the result becomes GOOD. When the two are equal, the Facebook value stays.
                if (httpCurrentClass != unknownQuality && (result == unknownQuality || (result != unknownQuality && result.compareTo(httpCurrentClass) < 0))) {
                    result = httpCurrentClass;
                }
                NetworkInfo networkInfo = getNetworkInfo();
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // With a known hardware value, a result that compares greater is lowered to
                    // it, so GOOD with hardware MODERATE becomes MODERATE. With hardware UNKNOWN,
                    // a result that compares at or above GOOD is replaced by that UNKNOWN.
                    if (hardwareCurrentClass != unknownQuality ? result != unknownQuality && result.compareTo(hardwareCurrentClass) > 0 :
                            result != unknownQuality && result.compareTo(ConnectionQuality.GOOD) >= 0) {
                        result = hardwareCurrentClass;
                    }
                }
            } else {
                // When neither Facebook nor HTTP is known, the hardware value, which may be
                // UNKNOWN, becomes the result.
                result = hardwareCurrentClass;
            }
        }
        log.d("\t | Facebook class: " + facebookCurrentClass + "\n\t | Http class: " + httpCurrentClass + "\n\t | Hardware: " + hardwareCurrentClass + "\n\t | Test preference: " + testCurrentClass + "\n\t | Result: " + result);
        return result;
    }

    private ConnectionQuality getManagerQuality(ConnectionClassManager manager) {
        return manager != null ? manager.getConnectionQuality() : ConnectionQuality.UNKNOWN;
    }

    /**
     * The test-preference manager is not reset here, so a forced value survives.
     */
    private void resetManagers() {
        synchronized (this) {
            if (facebookManager != null) {
                facebookManager.reset();
            }
            if (httpManager != null) {
                httpManager.reset();
            }
            if (hardwareManager != null) {
                hardwareManager.reset();
            }
        }
    }

    public void setTestPreferenceManager(@NonNull ConnectionClassManager connectionClassManager) {
        synchronized (this) {
            testPreferenceManager = connectionClassManager;
            // This listener is not wrapped in ListeningEnablingDecorator, so test-preference
            // changes recompute the quality even while not listening.
            testPreferenceManager.addListener(new ConnectionClassListener());
        }
    }

    @Override
    public void stopListening() {
        // The getters take the lock only briefly, and the sub-managers are started and stopped
        // outside it. A manager set after startListening is not started by this composite.
        if (listening.compareAndSet(true, false)) {
            stopManager(getFacebookManager());
            stopManager(getHttpManager());
            stopManager(getHardwareManager());
        }
    }

    @Override
    public void startListening() {
        if (listening.compareAndSet(false, true)) {
            startManager(getFacebookManager());
            startManager(getHttpManager());
            startManager(getHardwareManager());
        }
    }

    public ConnectionClassManager getFacebookManager() {
        synchronized (this) {
            return facebookManager;
        }
    }

    public ConnectionClassManager getHardwareManager() {
        synchronized (this) {
            return hardwareManager;
        }
    }

    public ConnectionClassManager getHttpManager() {
        synchronized (this) {
            return httpManager;
        }
    }

    boolean isTestDisabled() {
        return !Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration().isConnectionClassEnabled();
    }

    @VisibleForTesting
    void updateQuality() {
        setQuality(computeQuality());
    }

    public void setFacebookManager(@NonNull ConnectionClassManager connectionClassManager) {
        synchronized (this) {
            this.facebookManager = connectionClassManager;
            facebookManager.addListener(new ListeningEnablingDecorator(new ConnectionClassListener()));
        }
    }

    public void setHardwareManager(@NonNull ConnectionClassManager connectionClassManager) {
        // The default cache window is five minutes, which is 300000 ms.
        setHardwareManagerWithCache(connectionClassManager, TimeUnit.MINUTES.toMillis(5));
    }

    public void setHardwareManagerWithCache(@NonNull ConnectionClassManager connectionClassManager, long cacheDurationMillis) {
        synchronized (this) {
            this.hardwareManager = new HardwareCachingManagerDecorator(getContext(), getProvider(), connectionClassManager, cacheDurationMillis);
            hardwareManager.addListener(new ListeningEnablingDecorator(new HardwareConnectionClassListener()));
            // Adds the decorator to this composite's own listeners, so it can cache the
            // composite's quality changes.
            addListener(hardwareManager);
        }
    }

    public void setHttpManager(@NonNull ConnectionClassManager connectionClassManager) {
        synchronized (this) {
            this.httpManager = connectionClassManager;
            httpManager.addListener(new ListeningEnablingDecorator(new ConnectionClassListener()));
        }
    }

    /**
     * Wraps the hardware manager: listener registration, start, stop and reset go to the delegate,
     * while getConnectionQuality may answer from a quality cached from this composite's updates.
     */
    static class HardwareCachingManagerDecorator extends MailRuConnectionClassManager implements ConnectionClassChangeListener {

        @NonNull
        private final ConnectionClassManager delegate;
        private long cacheDurationMillis;
        private long lastUpdateTime;
        private ConnectionQuality cachedQuality = ConnectionQuality.UNKNOWN;

        protected HardwareCachingManagerDecorator(@NonNull Context context, @NonNull NetworkInfoProvider provider, @NonNull ConnectionClassManager delegate, long cacheDurationMillis) {
            super(context, provider);
            this.delegate = delegate;
            this.cacheDurationMillis = cacheDurationMillis;
        }

        @NonNull
        @Override
        public ConnectionQuality getConnectionQuality() {
            NetworkInfo networkInfo = getNetworkInfo();
            if (networkInfo != null) {
                // On mobile, the cached value is used until cacheDurationMillis have passed since
                // the last known update, and after that the delegate is asked; with a 5-minute
                // window, an update at t=0 is used until t=300000 ms. Any non-mobile network
                // reports MODERATE, and with no network info the delegate answers.
                return networkInfo.getType() == ConnectivityManager.TYPE_MOBILE ?
                        ((System.currentTimeMillis() - lastUpdateTime) > cacheDurationMillis ? delegate.getConnectionQuality() : cachedQuality) :
                        ConnectionQuality.MODERATE;
            } else {
                return delegate.getConnectionQuality();
            }
        }

        @Override
        public void stopListening() {
            delegate.stopListening();
        }

        @Override
        public void onConnectionClassChange(ConnectionQuality bandwidthState) {
            // UNKNOWN updates are ignored, so they neither refresh the timestamp nor overwrite the
            // cached value.
            if (bandwidthState != ConnectionQuality.UNKNOWN) {
                lastUpdateTime = System.currentTimeMillis();
                cachedQuality = bandwidthState;
            }
        }

        @Override
        public void startListening() {
            delegate.startListening();
        }

        @Override
        public void removeListener(ConnectionClassChangeListener listener) {
            delegate.removeListener(listener);
        }

        @Override
        public void addListener(ConnectionClassChangeListener listener) {
            delegate.addListener(listener);
        }

        @Override
        public void reset() {
            delegate.reset();
            // Zeroing the timestamp expires the cache, so the next mobile query goes to the
            // delegate.
            lastUpdateTime = 0;
        }
    }

    private class HardwareConnectionClassListener implements ConnectionClassChangeListener {
        @Override
        public void onConnectionClassChange(ConnectionQuality bandwidthState) {
            // If the composite's quality is UNKNOWN or compares lower than the new hardware value,
            // the Facebook, HTTP and hardware measurements are reset before the quality is
            // recomputed.
            if (getConnectionQuality() == ConnectionQuality.UNKNOWN || getConnectionQuality().compareTo(bandwidthState) < 0) {
                resetManagers();
            }
            updateQuality();
        }
    }

    private class ConnectionClassListener implements ConnectionClassChangeListener {
        @Override
        public void onConnectionClassChange(ConnectionQuality bandwidthState) {
            updateQuality();
        }
    }

    /**
     * Passes a change on only while the composite is listening.
     */
    private class ListeningEnablingDecorator implements ConnectionClassChangeListener {
        private final ConnectionClassChangeListener listener;

        ListeningEnablingDecorator(ConnectionClassChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onConnectionClassChange(ConnectionQuality bandwidthState) {
            if (listening.get()) {
                listener.onConnectionClassChange(bandwidthState);
            }
        }
    }
}

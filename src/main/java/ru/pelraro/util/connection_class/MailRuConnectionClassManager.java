/*
 * Keeps the latest estimate in a volatile field and the listeners in a copy-on-write list, so
 * reads, listener changes and notifications can run on different threads without locks. Subclasses
 * feed estimates through setQuality, which notifies only on a change.
 */
package ru.pelraro.util.connection_class;

import android.content.Context;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the app's estimators: keeps the current quality and tells the listeners each time it
 * changes.
 */
public abstract class MailRuConnectionClassManager implements ConnectionClassManager {

    private final Context context;
    private final NetworkInfoProvider provider;
    private final CopyOnWriteArrayList<ConnectionClassChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Starts as UNKNOWN, so a first estimate of UNKNOWN notifies nobody.
     */
    private volatile ConnectionQuality quality = ConnectionQuality.UNKNOWN;

    protected MailRuConnectionClassManager(@NonNull Context context, @NonNull NetworkInfoProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    protected Context getContext() {
        return context;
    }

    protected NetworkInfoProvider getProvider() {
        return provider;
    }

    @Nullable
    protected NetworkInfo getNetworkInfo() {
        return provider.getNetworkInfo();
    }

    protected void setQuality(@NonNull ConnectionQuality newQuality) {
        ConnectionQuality oldQuality = quality;
        quality = newQuality;
        // Listeners hear only changes: UNKNOWN then GOOD notifies once, and a second GOOD does not
        // notify.
        if (oldQuality != newQuality) {
            for (ConnectionClassChangeListener listener : listeners) {
                listener.onConnectionClassChange(newQuality);
            }
        }
    }

    @NonNull
    @Override
    public ConnectionQuality getConnectionQuality() {
        return quality;
    }

    @Override
    public void addListener(ConnectionClassChangeListener listener) {
        // addIfAbsent keeps a listener from being registered twice, so it is never told twice of
        // one change.
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(ConnectionClassChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void reset() {
        // Goes through setQuality, so listeners hear UNKNOWN only when the quality held something
        // else.
        setQuality(ConnectionQuality.UNKNOWN);
    }
}

package ru.pelraro.util.connection_class;

import androidx.annotation.NonNull;

import com.facebook.network.connectionclass.ConnectionQuality;

/**
 * Estimates the quality of the connection from one source and tells its listeners when the
 * estimate changes.
 */
public interface ConnectionClassManager {

    @NonNull
    ConnectionQuality getConnectionQuality();

    void startListening();

    void stopListening();

    void addListener(ConnectionClassChangeListener listener);

    void removeListener(ConnectionClassChangeListener listener);

    /**
     * Forgets the estimate (and the samples behind it): the quality is unknown until the next one.
     */
    void reset();

    interface ConnectionClassChangeListener {
        void onConnectionClassChange(ConnectionQuality bandwidthState);
    }
}

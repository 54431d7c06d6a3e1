package ru.pelraro.util.background;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * What a bound caller gets from a background service: it leaves a listener for the intent it
 * started the service with, and the service tells it once that intent is handled.
 */
public class BackgroundServiceBinder extends Binder {

    /** The service this binder belongs to. */
    private final Service service;
    private final Map<Intent.FilterComparison, IntentCompleteListener> listeners = new HashMap<>();
    private final AtomicInteger startIds = new AtomicInteger();

    public BackgroundServiceBinder(Service service) {
        this.service = service;
    }

    /**
     * Intents that match by {@link Intent#filterEquals} share one listener slot. The bound caller's
     * intent is then delivered to the service as a start delivers it, and handled in turn.
     */
    public void setCompleteListener(Intent intent, IntentCompleteListener listener) {
        synchronized (listeners) {
            listeners.put(new Intent.FilterComparison(intent), listener);
        }
        service.onStartCommand(intent, 0, startIds.incrementAndGet());
    }

    public void onIntentHandled(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        IntentCompleteListener listener;
        synchronized (listeners) {
            listener = listeners.remove(new Intent.FilterComparison(intent));
        }
        if (listener != null) {
            listener.onComplete();
        }
    }
}

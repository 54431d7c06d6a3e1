/*
 * Gives a single completion signal for one intent sent through a bind. Once connected to a
 * BackgroundServiceBinder, it registers a callback for the intent. That callback unbinds and then
 * fires the listener. If the binding dies or disconnects first, the listener fires then instead.
 */
package ru.pelraro.util.background;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class BackgroundServiceConnection implements ServiceConnection {

    private IntentCompleteListener listener;
    private final Intent intent;
    private final Context context;

    public BackgroundServiceConnection(Context context, Intent intent, IntentCompleteListener listener) {
        this.context = context;
        this.intent = intent;
        this.listener = listener;
    }

    /**
     * Clearing the listener under the lock means it fires at most once, even when completion and
     * disconnect both arrive.
     */
    private void fireListenerOnce() {
        synchronized (this) {
            if (listener != null) {
                listener.onComplete();
                listener = null;
            }
        }
    }

    @Override
    public void onBindingDied(ComponentName name) {
        fireListenerOnce();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // For any other binder nothing is registered, so the listener fires only on disconnect or
        // binding death.
        if (service instanceof BackgroundServiceBinder) {
            ((BackgroundServiceBinder) service).setCompleteListener(intent, new IntentCompleteListener() {
                @Override
                public void onComplete() {
                    // Unbinds before notifying, so the service can stop once the listener runs.
                    context.unbindService(BackgroundServiceConnection.this);
                    fireListenerOnce();
                }
            });
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        fireListenerOnce();
    }

}

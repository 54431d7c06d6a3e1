/*
 * Starts background services in one of two ways. In direct mode, startService is called and the
 * listener is notified straight away, without waiting for the work. Otherwise the service is bound
 * with BIND_AUTO_CREATE, and BackgroundServiceConnection fires the listener once the service
 * reports the intent handled. Binding from a broadcast receiver throws
 * ReceiverCallNotAllowedException. In that case the intent is serialized into a StartServiceWorker
 * request and scheduled, and the listener is notified once scheduling is done.
 */
package ru.pelraro.util.background;

import android.content.Context;
import android.content.Intent;
import android.content.ReceiverCallNotAllowedException;

import androidx.annotation.Nullable;

import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.serialization.SerializableIntent;

@LogConfig(logLevel = Level.D, logTag = "BackgroundServiceStarter")
public class BackgroundServiceStarter {

    private static final Log log = Log.getLog(BackgroundServiceStarter.class);

    private final boolean startDirectly;

    public BackgroundServiceStarter(boolean startDirectly) {
        this.startDirectly = startDirectly;
    }

    private void bindService(Context context, Intent intent, IntentCompleteListener listener) throws ReceiverCallNotAllowedException {
        BackgroundServiceConnection connection = new BackgroundServiceConnection(context, intent, listener);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void notifyListener(@Nullable IntentCompleteListener listener) {
        if (listener != null) {
            listener.onComplete();
        }
    }

    private void enqueueStartWork(Context context, Intent intent, IntentCompleteListener listener) {
        StartServiceWorker.Params params = new StartServiceWorker.Params();
        params.setIntent(new SerializableIntent(intent));

        // Every request uses the same fixed unique name.
        WorkRequest request = new WorkRequest.Builder<>(StartServiceWorker.class, "StartServiceWorkerUniqueId")
                .withInputData(params.toData())
                .getRequest();
        Locator.locate(context, WorkScheduler.class)
                .schedule(request);
        // Fires when the work is scheduled, not when the service runs.
        notifyListener(listener);
    }

    private void startServiceNow(Context context, Intent intent, IntentCompleteListener listener) {
        context.startService(intent);

        // Fires right after the start request, before the service has handled the intent.
        notifyListener(listener);
    }

    /**
     * Same as startWithListener, but without a completion callback.
     */
    public void start(Context context, Intent intent) {
        this.startWithListener(context, intent, null);
    }

    public void startWithListener(Context context, Intent intent, IntentCompleteListener listener) {
        if (startDirectly) {
            startServiceNow(context, intent, listener);
        } else {
            try {
                bindService(context, intent, listener);
            } catch (ReceiverCallNotAllowedException e) {
                log.w("Unable to bind service from broadcast receiver", e);
                enqueueStartWork(context, intent, listener);
            }
        }
    }

}

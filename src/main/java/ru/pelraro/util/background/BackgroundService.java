/*
 * Base IntentService that delays start requests until app data is initialized, when configured to,
 * and handles each intent under a wake lock. If initialization is still pending, onStartCommand
 * returns START_NOT_STICKY right away, and the real start is replayed from the init observer.
 * After each intent, the binder is told it was handled, so bound clients get their completion
 * callback.
 */
package ru.pelraro.util.background;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public abstract class BackgroundService extends IntentService {

    private final BackgroundServiceBinder binder;

    private final SafeInitWorkDelegate safeInitDelegate;

    private final WakeLockDelegate wakeLockDelegate;

    public BackgroundService(String name, boolean useWakeLock, boolean initialWaitingForLoad) {
        super(name);
        binder = new BackgroundServiceBinder(this);
        this.safeInitDelegate = new SafeInitWorkDelegate(initialWaitingForLoad);
        this.wakeLockDelegate = new WakeLockDelegate(useWakeLock, name);
    }

    protected abstract void onHandleWork(Intent intent);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    protected void onHandleIntent(@Nullable final Intent intent) {
        // A new wake lock is created for each intent.
        final WakeLockDelegate.WakeLock wakeLock = wakeLockDelegate.createWakeLock(this);
        try {
            wakeLock.acquire();
            // A null intent skips the work but still reaches the binder notification.
            if (intent != null) {
                onHandleWork(intent);
            }
        } finally {
            // Runs in finally so the lock is released and waiters are notified even when
            // onHandleWork throws.
            wakeLock.release();
            binder.onIntentHandled(intent);
        }
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        return safeInitDelegate.run(this, new SafeInitWorkDelegate.WorkHandler<Integer>() {
            @Override
            public void onInitialized() {
                // The return value is dropped, because runLater's value was already returned to
                // the system.
                BackgroundService.super.onStartCommand(intent, flags, startId);
            }

            @Override
            public Integer runNow() {
                return BackgroundService.super.onStartCommand(intent, flags, startId);
            }

            @Override
            public Integer runLater() {
                return START_NOT_STICKY;
            }
        });
    }
}

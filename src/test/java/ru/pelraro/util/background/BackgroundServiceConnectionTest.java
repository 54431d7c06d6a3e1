package ru.pelraro.util.background;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Waiting for a background service's work: the caller hears once, when the service has handled
 * its intent, even if the binding goes away afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackgroundServiceConnectionTest {

    @Test
    public void callerHearsOnceWhenItsIntentIsHandled() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("ru.pelraro.action.WORK");
        AtomicInteger completions = new AtomicInteger();
        BackgroundServiceConnection connection = new BackgroundServiceConnection(app, intent, completions::incrementAndGet);
        app.bindService(new Intent(app, Service.class), connection, 0);
        // The bound service gets the intent as a start; this one does no work of its own.
        BackgroundServiceBinder binder = new BackgroundServiceBinder(new Service() {
            @Override
            public IBinder onBind(Intent bound) {
                return null;
            }
        });
        ComponentName name = new ComponentName(app, Service.class);

        connection.onServiceConnected(name, binder);
        binder.onIntentHandled(new Intent("ru.pelraro.action.OTHER"));
        assertEquals(0, completions.get());

        binder.onIntentHandled(new Intent("ru.pelraro.action.WORK"));
        connection.onServiceDisconnected(name);
        assertEquals(1, completions.get());
    }
}

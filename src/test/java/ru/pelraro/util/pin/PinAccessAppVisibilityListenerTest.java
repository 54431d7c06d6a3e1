/*
 * Registers a SynchronizedStackedActivityLifecycleHandler with the application, adds a
 * PinAccessAppVisibilityListener to it, and drives two activities through Robolectric while the
 * PIN service records its calls in order. The expected list treats the app as visible across both
 * activities. There is one foreground call when the app first shows, one started call while it is
 * visible, and one background call only after the last activity stops.
 */
package ru.pelraro.util.pin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ru.pelraro.pin.PinValidationService;
import ru.pelraro.utils.lifecycle.SynchronizedStackedActivityLifecycleHandler;

/**
 * The PIN lock follows the app's visibility: coming to the foreground asks for the PIN check,
 * every activity started while visible is checked, going to the background starts the timeout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinAccessAppVisibilityListenerTest {

    /**
     * Records the three visibility callbacks by name; the other methods do nothing, and access is
     * never granted.
     */
    private static class RecordingService implements PinValidationService {
        final List<String> calls = new ArrayList<>();

        @Override public void onAppForeground(Activity activity) { calls.add("foreground"); }
        @Override public void onAppBackground() { calls.add("background"); }
        @Override public void onActivityStarted(Activity activity) { calls.add("started"); }
        @Override public void grantAccess() { }
        @Override public boolean isAccessGranted() { return false; }
        @Override public void disablePin() { }
        @Override public void refresh() { }
    }

    @Test
    public void pinCheckFollowsVisibility() {
        RecordingService service = new RecordingService();
        SynchronizedStackedActivityLifecycleHandler handler = new SynchronizedStackedActivityLifecycleHandler();
        // The listener gets the same handler, and a started-activity listener over the same
        // service, so every call lands in one list.
        handler.addAppVisibilityListener(new PinAccessAppVisibilityListener(service, handler,
                new PinAccessActivityStartedListener(service)));
        ((Application) org.robolectric.RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(handler);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The second activity stops first, while the first is still started, so no background call
        // is made yet.
        second.pause().stop();
        first.pause().stop();

        assertEquals(List.of("foreground", "started", "background"), service.calls);
    }
}

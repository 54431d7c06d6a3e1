/*
 * Feeds this manager's quality from the connection-class library. startListening reads the current
 * bandwidth quality and then registers a state listener and an app-visibility listener, and
 * stopListening removes both. Each state change goes straight to setQuality, and coming back to
 * the foreground calls reset.
 */
package ru.pelraro.util.connection_class;

import android.app.Activity;
import android.content.Context;

import com.facebook.network.connectionclass.ConnectionQuality;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

public class FacebookConnectionClassManager extends MailRuConnectionClassManager implements StackedActivityLifecycleHandler.AppVisibilityListener {

    private final com.facebook.network.connectionclass.ConnectionClassManager.ConnectionClassStateChangeListener stateChangeListener = new com.facebook.network.connectionclass.ConnectionClassManager.ConnectionClassStateChangeListener() {
        @Override
        public void onBandwidthStateChange(ConnectionQuality connectionClass) {
            setQuality(connectionClass);
        }
    };

    public FacebookConnectionClassManager(Context context, NetworkInfoProvider networkInfoProvider) {
        super(context, networkInfoProvider);
    }

    private void refreshQuality() {
        setQuality(ConnectionClassManagerWrapper.getCurrentBandwidthQuality());
    }

    @Override
    public void stopListening() {
        ConnectionClassManagerWrapper.remove(stateChangeListener);
        ((MailApplication) getContext().getApplicationContext()).getLifecycleHandler().removeAppVisibilityListener(this);
    }

    @Override
    public void startListening() {
        // Read before registering, so a quality is set even if no change event follows.
        refreshQuality();
        ConnectionClassManagerWrapper.register(stateChangeListener);
        ((MailApplication) getContext().getApplicationContext()).getLifecycleHandler().addAppVisibilityListener(this);

    }

    @Override
    public void onForeground(Activity activity) {
        // Runs whenever the app returns to the foreground.
        reset();
    }

    @Override
    public void onBackground(Activity activity) {
    }
}

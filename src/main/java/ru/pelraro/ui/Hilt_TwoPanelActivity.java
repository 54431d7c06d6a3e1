/*
 * Injects the two-panel activity's dependencies once, as soon as its context becomes available.
 * The constructor registers a listener that calls inject(), and inject() passes this activity to
 * its holder's component for injection.
 */
package ru.pelraro.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.readmail.ReadAnalyticsActivity;

abstract class Hilt_TwoPanelActivity extends ReadAnalyticsActivity {
    private boolean injected = false;

    Hilt_TwoPanelActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
    }

    @Override
    protected void inject() {
        // The flag is set before injecting, so any further call returns at once. The cast throws
        // ClassCastException unless the concrete activity is a GeneratedComponentManagerHolder.
        if (!injected) {
          injected = true;
          ((TwoPanelActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectTwoPanelActivity(UnsafeCasts.<TwoPanelActivity>unsafeCast(this));
        }
    }
}

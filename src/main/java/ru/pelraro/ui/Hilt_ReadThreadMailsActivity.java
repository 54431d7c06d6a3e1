/*
 * Injects this activity's dependencies once, as soon as its context becomes available. The
 * constructor registers a listener that calls inject(), and inject() asks the activity's component
 * holder for its component, which then injects the ReadThreadMailsActivity.
 */
package ru.pelraro.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.readmail.ReadActivity;

abstract class Hilt_ReadThreadMailsActivity extends ReadActivity {
    private boolean injected = false;

    Hilt_ReadThreadMailsActivity() {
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
        // The flag is set before injecting, so any later call returns at once. The cast needs the
        // concrete activity to be a GeneratedComponentManagerHolder, or it throws
        // ClassCastException.
        if (!injected) {
          injected = true;
          ((ReadThreadMailsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectReadThreadMailsActivity(UnsafeCasts.<ReadThreadMailsActivity>unsafeCast(this));
        }
    }
}

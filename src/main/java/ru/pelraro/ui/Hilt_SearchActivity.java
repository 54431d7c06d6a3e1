/*
 * Injects the search activity's dependencies once, when its context becomes available. The
 * constructor registers a listener that calls inject(), and inject() injects through the component
 * of this activity's holder.
 */
package ru.pelraro.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_SearchActivity extends BaseMailActivity {
    private boolean injected = false;

    Hilt_SearchActivity() {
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
        // A set flag makes later calls return at once. The cast throws ClassCastException unless
        // the concrete activity is a GeneratedComponentManagerHolder.
        if (!injected) {
          injected = true;
          ((SearchActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSearchActivity(UnsafeCasts.<SearchActivity>unsafeCast(this));
        }
    }
}

/*
 * Hilt base for CommonReadActivity on top of ReadActivity. It injects CommonReadActivity's members
 * once, when the activity's context becomes available, using the component from an ancestor that
 * implements GeneratedComponentManagerHolder.
 */
package ru.pelraro.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.readmail.ReadActivity;

abstract class Hilt_CommonReadActivity extends ReadActivity {
    private boolean injected = false;
    Hilt_CommonReadActivity() {
        super();
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Registered from the constructor, so injection runs once a context is available during
        // creation.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void inject() {
        // Only the first call injects; any later call from another listener does nothing.
        if (!injected) {
            injected = true;
            // Generated component implements GeneratedComponent<CommonReadActivity_GeneratedInjector>
            CommonReadActivity_GeneratedInjector injector = ((CommonReadActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
            // The unchecked cast holds only when this instance really is a CommonReadActivity.
            CommonReadActivity activity = (CommonReadActivity) UnsafeCasts.unsafeCast(this);
            injector.injectCommonReadActivity(activity);
        }
    }
}

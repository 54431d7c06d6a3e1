/*
 * Hilt base for SecuritySettingsActivity: the constructor registers a listener that calls inject()
 * once a context becomes available, and inject() then fetches the generated component and injects
 * the concrete SecuritySettingsActivity through it.
 */
package ru.pelraro.ui.fragments.settings.security;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.BaseMailActivity;

public abstract class Hilt_SecuritySettingsActivity extends BaseMailActivity {
    private boolean injected = false;

    Hilt_SecuritySettingsActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_SecuritySettingsActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        // The flag makes injection run at most once per instance, even if inject() is reached
        // again later.
        if (!this.injected) {
            this.injected = true;
            ((SecuritySettingsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSecuritySettingsActivity((SecuritySettingsActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}

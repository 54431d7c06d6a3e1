/*
 * Injects MailRuLoginActivity's dependencies through the activity's Hilt component. The
 * constructor registers a listener so inject runs once a context becomes available. The injected
 * flag makes any later call to inject, including one from LoginActivity, a no-op.
 */
package ru.pelraro.ui.auth;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.auth.LoginActivity;

abstract class Hilt_MailRuLoginActivity extends LoginActivity {

    private boolean injected = false;

    Hilt_MailRuLoginActivity() {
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
         if (!injected) {
             injected = true;
             ((MailRuLoginActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMailRuLoginActivity((MailRuLoginActivity) UnsafeCasts.unsafeCast(this));
         }
    }
}

/*
 * Supplies BaseRegistrationConfirmActivity with its activity component and field injection: the
 * constructor registers a context-available listener, and when the context arrives the listener
 * calls inject(), which takes the lazily built component, casts it to the injector interface and
 * injects the activity once. View models come from a factory that layers Hilt's on the default
 * one.
 */
package ru.pelraro.registration.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.auth.BaseAuthActivity;

/**
 * Base for BaseRegistrationConfirmActivity that wires in field injection before the subclass uses
 * its dependencies.
 */
abstract class Hilt_BaseRegistrationConfirmActivity extends BaseAuthActivity<AuthDelegate>
        implements GeneratedComponentManagerHolder {

    private volatile ActivityComponentManager componentManagerCache;
    private final Object componentManagerLock = new Object();
    /**
     * Shared by the listener and any later inject() call, so the members are injected only once.
     */
    private boolean injected = false;

    Hilt_BaseRegistrationConfirmActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Registered in the constructor, before any context exists, so injection runs as soon as
        // the context becomes available.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_BaseRegistrationConfirmActivity.this.inject();
            }
        });
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (componentManagerCache == null) {
            // The second check under the lock stops two threads that both saw null from building
            // two managers.
            synchronized (componentManagerLock) {
                if (componentManagerCache == null) {
                    componentManagerCache = createComponentManager();
                }
            }
        }

        return componentManagerCache;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((BaseRegistrationConfirmActivity_GeneratedInjector) generatedComponent())
                    .injectBaseRegistrationConfirmActivity(UnsafeCasts.unsafeCast(this));
        }
    }
}

/*
 * Base activity that connects the mail portal activity to Hilt dependency injection. A component
 * manager is created lazily and at most once, behind a lock, and every component lookup goes
 * through it. When a context becomes available, the activity asks that component to fill its
 * fields, and a flag lets this happen only once. The default ViewModel factory is wrapped so view
 * models can also come from Hilt.
 */
package ru.pelraro.ui.portal;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.portal.kit.activity.PortalKitActivity;

public abstract class Hilt_MailPortalActivity extends PortalKitActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the double-checked creation in componentManager shows a fully built manager to
     * every thread that reads it.
     */
    private volatile ActivityComponentManager componentManager;
    private boolean injected;
    private final Object lock;

    Hilt_MailPortalActivity() {
        this.lock = new Object();
        this.injected = false;
        // Registered in the constructor so injection runs as soon as a context exists, before code
        // that may read the injected fields.
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override // androidx.activity.contextaware.OnContextAvailableListener
            public void onContextAvailable(Context context) {
                Hilt_MailPortalActivity.this.inject();
            }
        });
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final ActivityComponentManager componentManager() {
        // The outer check skips the lock once the manager exists; the inner check under the lock
        // stops two threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.activity.ComponentActivity, androidx.lifecycle.HasDefaultViewModelProviderFactory
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!this.injected) {
            // Set before the injector runs, so a second inject call, including one made during
            // injection, does nothing.
            this.injected = true;
            ((MailPortalActivity_GeneratedInjector) generatedComponent()).injectMailPortalActivity((MailPortalActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}

/*
 * Hilt base for NotificationPermissionActivity built directly on AppCompatActivity, so it holds
 * its own ActivityComponentManager instead of inheriting one. The manager is created lazily under
 * a lock and supplies both the component used for member injection and the Hilt-aware default
 * ViewModel factory. Injection runs once, when the activity's context becomes available.
 */
package ru.pelraro.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_NotificationPermissionActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * volatile together with the lock gives double-checked creation: the unlocked check avoids
     * locking after the first call, and the locked check stops two threads from each creating one.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    Hilt_NotificationPermissionActivity() {
        super();

        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // The constructor registers this listener, so injection happens during creation once a
        // context exists.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Creates the manager on the first call and returns the same one afterwards.
     */
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * A subclass can override this to supply a different manager; it runs at most once.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes this activity and the superclass factory to DefaultViewModelFactories to get the
        // factory used for view models.
        return DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @SuppressWarnings("unchecked")
    protected void inject() {
        // Only the first call injects, so repeated calls do nothing.
        if (!injected) {
            injected = true;
            // Generated component implements GeneratedComponent<NotificationPermissionActivity_GeneratedInjector>
            NotificationPermissionActivity_GeneratedInjector injector = ((NotificationPermissionActivity_GeneratedInjector) generatedComponent());
            // The unchecked cast holds only when this instance really is a
            // NotificationPermissionActivity.
            NotificationPermissionActivity activity = (NotificationPermissionActivity) UnsafeCasts.unsafeCast(this);
            injector.injectNotificationPermissionActivity(activity);
        }
    }
}

/*
 * Builds the activity's dependency component lazily and injects its fields once. The component
 * manager is created on first use under a lock and then cached. Injection runs when the activity's
 * context becomes available, and the injected flag keeps it from running twice.
 */
package ru.pelraro.filemanager;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_FileBrowserActivity<T, T1> extends BaseBrowser<T, T1> implements GeneratedComponentManagerHolder {

    private volatile ActivityComponentManager cachedComponentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;

    Hilt_FileBrowserActivity() {
        super();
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

    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check inside the lock stops two threads from both creating a manager.
        if (cachedComponentManager == null) {
            synchronized (componentLock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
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
        // Wraps the default ViewModel factory so ViewModels can also be injected from the
        // activity's component.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((FileBrowserActivity_GeneratedInjector) generatedComponent())
                    .injectFileBrowserActivity((FileBrowserActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}

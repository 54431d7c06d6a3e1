/*
 * Hilt base for BaseMailActivity. It creates an ActivityComponentManager lazily and hands out its
 * component. It passes the default ViewModel factory through Hilt's activity factory, and it
 * injects BaseMailActivity's members once when a context becomes available. Subclasses can
 * override inject, and they reach the same component through generatedComponent.
 */
package ru.pelraro.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_BaseMailActivity extends AnalyticActivity implements GeneratedComponentManagerHolder {
    /**
     * volatile together with the lock gives double-checked creation: the first check skips locking
     * once the manager is set, and the second one inside the lock stops two threads from each
     * creating one.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    Hilt_BaseMailActivity() {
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

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * The first call creates the manager; every later call returns the same instance.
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
     * Protected so a subclass can supply a different manager; it is called at most once per
     * instance.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the activity and the superclass factory to DefaultViewModelFactories, which
        // returns the factory used for this activity's view models.
        return DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @SuppressWarnings("unchecked")
    protected void inject() {
        // Guards against injecting twice when inject is reached from more than one listener.
        if (!injected) {
            injected = true;
            // Generated component implements GeneratedComponent<BaseMailActivity_GeneratedInjector>
            BaseMailActivity_GeneratedInjector injector = ((BaseMailActivity_GeneratedInjector) generatedComponent());
            BaseMailActivity activity = (BaseMailActivity) UnsafeCasts.unsafeCast(this);
            injector.injectBaseMailActivity(activity);
        }
    }
}

/*
 * Adds field injection to a fragment. Both onAttach overloads build a wrapping context from the
 * host context and then call inject, while getContext and onGetLayoutInflater hand out wrappers
 * tied to this fragment. componentManager lazily builds the FragmentComponentManager whose
 * component inject casts to PinFragmentBase_GeneratedInjector. Subclasses that override inject
 * replace this injector.
 */
package ru.pelraro.pin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for PinFragmentBase that supplies an injecting context and performs field injection on
 * attach.
 */
public abstract class Hilt_PinFragmentBase extends androidx.fragment.app.Fragment
        implements GeneratedComponentManagerHolder {

    /**
     * Created once, from the first non-null host context, and then kept; later getContext calls
     * return this wrapper, not the raw host context.
     */
    private ContextWrapper componentContext;

    /**
     * Read from the context when the wrapper is first built; when true, getContext returns the
     * wrapper even after the host context becomes null.
     */
    private boolean contextFixApplied;

    private volatile FragmentComponentManager componentManagerCache;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext =
                    FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final FragmentComponentManager componentManager() {
        if (componentManagerCache == null) {
            synchronized (componentManagerLock) {
                if (componentManagerCache == null) {
                    componentManagerCache = createComponentManager();
                }
            }
        }

        return componentManagerCache;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before attach, the super context is null and the flag is still false, so this returns
        // null instead of building a wrapper around a null context.
        if (super.getContext() == null && !contextFixApplied) {
            return null;
        } else {
            initializeComponentContext();
            return componentContext;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((PinFragmentBase_GeneratedInjector) generatedComponent())
                    .injectPinFragmentBase(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedActivity = componentContext;
        // A fragment attached again to a different activity would still hold the old wrapper; this
        // check fails the attach in that case.
        Preconditions.checkState(
                wrappedActivity == null
                        || FragmentComponentManager.findActivity(wrappedActivity) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        // The injected flag turns the call from the other onAttach overload, or a later re-attach,
        // into a no-op.
        inject();
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater topLevelInflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater around a wrapper so views inflated for this fragment see a context
        // tied to it.
        return topLevelInflater.cloneInContext(FragmentComponentManager.createContextWrapper(topLevelInflater, this));
    }
}

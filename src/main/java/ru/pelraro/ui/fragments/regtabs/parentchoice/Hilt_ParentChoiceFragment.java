/*
 * Base fragment that wires ParentChoiceFragment into Hilt dependency injection. On attach it wraps
 * the host context in a component-aware ContextWrapper, then injects members once through
 * ParentChoiceFragment_GeneratedInjector. getContext and onGetLayoutInflater hand out that wrapped
 * context, so lookups and inflated views reach the fragment's component. The component manager is
 * created lazily under a lock, and the default view-model factory is routed through Hilt's
 * fragment factory.
 */
package ru.pelraro.ui.fragments.regtabs.parentchoice;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ParentChoiceFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * When true, getContext keeps returning the wrapper even after the fragment's own context has
     * become null.
     */
    private boolean contextFixApplied;
    private ContextWrapper contextWrapper;
    /**
     * volatile so that the unlocked first null check in componentManager sees a fully built
     * instance published by another thread.
     */
    private volatile FragmentComponentManager componentManagerInstance;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    Hilt_ParentChoiceFragment() {
    }

    private void initializeComponentContext() {
        // Built only once, so later attaches reuse the same wrapper; onAttach(Activity) checks
        // that it still belongs to the same activity.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (this.componentManagerInstance == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManagerInstance == null) {
                    this.componentManagerInstance = createComponentManager();
                }
            }
        }
        return this.componentManagerInstance;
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
        // With no underlying context, null is returned unless the flag is set. Otherwise the
        // wrapper is built if needed and returned.
        if (super.getContext() == null && !this.contextFixApplied) {
            return null;
        }
        initializeComponentContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // The flag makes injection run only once, even though both onAttach overloads call inject.
        if (!this.injected) {
            this.injected = true;
            ((ParentChoiceFragment_GeneratedInjector) generatedComponent()).injectParentChoiceFragment((ParentChoiceFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A second attach to a different activity fails here, because the cached wrapper would
        // still point at the first activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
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
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Cloning the inflater around a component wrapper lets views inflated by this fragment
        // resolve the fragment's component from their context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}

/*
 * Hilt base for SecuritySettingsFragment that wraps the host context in a Hilt component context
 * and injects fields on attach. Both onAttach overloads build the wrapper through
 * initializeComponentContext and then call inject(), which runs only once per instance. getContext
 * returns the wrapper instead of the host context, and onGetLayoutInflater clones the inflater
 * into a wrapper so inflated views can reach the fragment's component.
 */
package ru.pelraro.ui.fragments.settings.security;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;

public abstract class Hilt_SecuritySettingsFragment extends AbstractAccessFragment {
    private ContextWrapper componentContext;
    private boolean contextFixed;
    private boolean injected = false;

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            // Built only on the first call; later calls keep this first wrapper, and contextFixed
            // records whether the Hilt context fix is disabled.
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before attach super.getContext() is null, and unless contextFixed is set, null is
        // returned instead of wrapping a missing context.
        if (super.getContext() == null && !this.contextFixed) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((SecuritySettingsFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSecuritySettingsFragment((SecuritySettingsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A fragment re-attached to a different activity would still hold the old activity's
        // wrapper, so this check fails in that case.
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
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
    }
}

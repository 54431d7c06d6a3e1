/*
 * Gives ValidatePinFragmentBase its own injection on top of PinFragmentBase. It keeps a separate
 * context wrapper and injected flag, and its inject override runs the ValidatePinFragmentBase
 * injector in place of the parent's. On attach the parent runs first, then this class builds its
 * wrapper and calls inject; since the parent's onAttach already dispatches to this inject, the
 * later call here is a no-op.
 */
package ru.pelraro.pin;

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

/**
 * Extends the injected PinFragmentBase, so it keeps its own context, flag and injected state apart from
 * the parent's private fields of the same names.
 */
public abstract class Hilt_ValidatePinFragmentBase extends PinFragmentBase {

    private ContextWrapper componentContext;

    private boolean contextFixApplied;

    /**
     * Separate from the parent's flag of the same name, which stays false because the parent's
     * inject is overridden.
     */
    private boolean injected = false;

    private void initializeComponentContext() {
        // Built around super.getContext(), which is the parent's wrapper, so there is one wrapper
        // layer per class.
        if (componentContext == null) {
            componentContext =
                    FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before attach, both this check and the parent's return null, so no wrapper is built from
        // a missing context.
        if (super.getContext() == null && !contextFixApplied) {
            return null;
        } else {
            initializeComponentContext();
            return componentContext;
        }
    }

    /**
     * Overrides the parent's inject, so the parent's injector is not run from here; this one
     * injects ValidatePinFragmentBase once.
     */
    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((ValidatePinFragmentBase_GeneratedInjector) ((GeneratedComponentManagerHolder)
                    UnsafeCasts.unsafeCast(this)).generatedComponent()).injectValidatePinFragmentBase(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before this class's initializeComponentContext call below; the check passes while
        // the wrapper is unset or wraps the same activity.
        ContextWrapper wrappedActivity = componentContext;
        Preconditions.checkState(
                wrappedActivity == null
                        || FragmentComponentManager.findActivity(wrappedActivity) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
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
        // Adds one more wrapper, tied to this fragment, on top of the clone the parent returns.
        LayoutInflater topLevelInflater = super.onGetLayoutInflater(savedInstanceState);
        return topLevelInflater.cloneInContext(FragmentComponentManager.createContextWrapper(topLevelInflater, this));
    }
}

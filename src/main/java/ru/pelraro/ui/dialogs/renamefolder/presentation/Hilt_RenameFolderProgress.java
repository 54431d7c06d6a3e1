/*
 * Hilt base for the RenameFolderProgress dialog that wraps the fragment's context in a component
 * context and injects the dialog's dependencies when it attaches. Both onAttach overloads first
 * let the parent attach, then build the wrapper and call inject. getContext and
 * onGetLayoutInflater then hand out the wrapped context to code in the dialog.
 */
package ru.pelraro.ui.dialogs.renamefolder.presentation;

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

import ru.pelraro.ui.dialogs.BaseCommandCompleteDialog;

public abstract class Hilt_RenameFolderProgress extends BaseCommandCompleteDialog {
    /**
     * Built once on first need and then kept; onAttach(Activity) compares its activity with the
     * new one.
     */
    private ContextWrapper componentContext;

    private boolean contextFixApplied;
    private boolean injected = false;

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // After detach this returns null unless the stored flag from FragmentGetContextFix is
        // true, in which case the earlier wrapper is still handed out.
        if (super.getContext() == null && !contextFixApplied) {
            return null;
        } else {
            initializeComponentContext();
            return componentContext;
        }
    }

    @Override
    protected void inject() {
        // Both onAttach overloads call this, and the AndroidX onAttach(Context) also calls
        // onAttach(Activity), so the flag keeps injection to a single run per instance.
        if (!injected) {
            injected = true;
            RenameFolderProgress_GeneratedInjector injector = ((RenameFolderProgress_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
            RenameFolderProgress fragment = (RenameFolderProgress) UnsafeCasts.unsafeCast(this);
            // Inject dependencies into the RenameFolderProgress fragment
            injector.injectRenameFolderProgress(fragment);
        }
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        Preconditions.checkState(wrapper == null
                        || FragmentComponentManager.findActivity(wrapper) == activity,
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
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through the returned inflater get a context wrapped around this fragment
        // instead of the plain host context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}

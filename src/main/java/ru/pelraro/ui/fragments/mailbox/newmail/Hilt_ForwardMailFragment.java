/*
 * Hooks the fragment into Hilt. Each onAttach overload lets the framework attach first, then
 * builds one context wrapper bound to the fragment's component and calls inject(). After that,
 * getContext() and the layout inflater hand out component-bound contexts in place of the plain
 * host context.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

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
 * Hilt base for ForwardMailFragment: wraps its context in the fragment component's context
 * and injects its fields once, on the first attach.
 */
public abstract class Hilt_ForwardMailFragment extends FilledWithWebViewMailFragment {
  /**
   * Built lazily from super.getContext() and never reset, so a later attach reuses the first
   * wrapper.
   */
  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  private boolean injected = false;

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    // The super call must come first: the wrapper is built from super.getContext(), which is null
    // until the fragment is attached.
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A wrapper kept from an earlier attach must belong to this same activity, or
    // IllegalStateException is thrown.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initializeComponentContext();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public Context getContext() {
    // Once detached, this returns null unless the flag has disabled the fix; in that case the old
    // wrapper is still returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so any later call, from either onAttach or a subclass,
      // does nothing.
      injected = true;
      ((ForwardMailFragment_GeneratedInjector) ((GeneratedComponentManagerHolder)
              UnsafeCasts.unsafeCast(this))
              .generatedComponent())
          .injectForwardMailFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call wraps the inflater anew, so the views it inflates get a context tied to this
    // fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}

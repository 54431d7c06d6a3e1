/*
 * Gives AbstractRegistrationFragment a lazily built fragment component and ties it to the attach
 * lifecycle: each onAttach overload first wraps the host context in a component context, then
 * injects the fields, with the injected flag keeping that to one injection. getContext and the
 * layout inflater hand out wrapped contexts, so code and views below reach the component, and view
 * models are built through Hilt's fragment factory layered on the default one.
 */
package ru.pelraro.registration.ui;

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

/**
 * Hilt base for AbstractRegistrationFragment: wraps its context in the fragment component's context
 * and injects its fields once, on the first attach.
 */
public abstract class Hilt_AbstractRegistrationFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Built once from the first non-null base context and kept across reattachment;
   * onAttach(Activity) requires any later attach to be to the same activity.
   */
  private ContextWrapper componentContext;

  private volatile FragmentComponentManager componentManagerCache;

  private final Object componentManagerLock = new Object();

  /**
   * Double-checked locking on the volatile field: the unlocked read is the fast path, and the
   * second check under the lock keeps two racing threads from building two managers.
   */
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

  /**
   * Read from the base context when the wrapper is made; when true, getContext keeps returning the
   * wrapper after the base context has gone null.
   */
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
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Fails once a wrapper exists for another activity, since the wrapper and the component behind
    // it stay bound to the first one.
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
    // While detached this returns null, as Fragment.getContext does, unless the flag disabled that
    // behaviour.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // Set before injecting, so the second onAttach overload, or any later call, skips the
      // injection.
      injected = true;
      ((AbstractRegistrationFragment_GeneratedInjector) ((GeneratedComponentManagerHolder)
              UnsafeCasts.unsafeCast(this))
              .generatedComponent())
          .injectAbstractRegistrationFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through the clone get a context that leads back to this fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}

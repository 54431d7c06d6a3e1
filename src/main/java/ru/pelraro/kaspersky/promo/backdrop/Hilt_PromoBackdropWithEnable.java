/*
 * Gives the PromoBackdropWithEnable fragment its Hilt wiring: attaching builds a context wrapper
 * bound to this fragment, then injects the fragment once through its component. The component
 * manager is created lazily on first request, and generatedComponent, inject and the default
 * ViewModel factory all go through it. getContext hands out the wrapper rather than the base
 * context, and the layout inflater is cloned onto a similar wrapper, so both paths can reach the
 * fragment's component. Each onAttach overload runs initializeComponentContext before inject.
 */
package ru.pelraro.kaspersky.promo.backdrop;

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

public abstract class Hilt_PromoBackdropWithEnable extends BasePromoBackdrop implements GeneratedComponentManagerHolder {
  /**
   * Built at most once, on first attach or first non-null getContext; onAttach(Activity) compares
   * its activity against the activity of a later attach.
   */
  private ContextWrapper componentContext;

  /**
   * Holds what FragmentGetContextFix reports for the first wrapped context; getContext reads it
   * once the base context is gone.
   */
  private boolean contextFixApplied;

  /**
   * Volatile so a thread that skips the lock in componentManager still sees a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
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
   * Creates the component manager. This method can be overridden to wrap the component manager to
   * add additional capabilities to the manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Without a base context this returns null unless the flag was set, in which case the wrapper
    // built earlier is still returned.
    if (super.getContext() == null && !contextFixApplied) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // Both onAttach overloads call this, so the flag keeps injection to a single run per instance.
    if (!injected) {
      injected = true;
      ((PromoBackdropWithEnable_GeneratedInjector) generatedComponent())
          .injectPromoBackdropWithEnable(UnsafeCasts.<PromoBackdropWithEnable>unsafeCast(this));
    }
  }

  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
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
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}

/*
 * Brings Hilt injection to a plain DialogFragment for InitialPrivacyAgreementDialog. The component
 * manager is built lazily and shared across threads through a volatile field and a dedicated lock;
 * onAttach wraps the activity context once, checks that a reattach uses the same activity, and
 * injects the dialog a single time. getContext, the default ViewModel factory and the layout
 * inflater all hand out Hilt-aware versions, so the subclass sees the wrapped context rather than
 * the raw host.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_InitialPrivacyAgreementDialog extends DialogFragment implements GeneratedComponentManagerHolder {
  /**
   * Set once by initializeComponentContext and never replaced, so every later getContext call
   * returns the same wrapper.
   */
  private ContextWrapper componentContext;

  /**
   * Set together with the wrapper from the getContext fix flag; while true, getContext keeps
   * answering after detach.
   */
  private boolean needsContextFix;

  private volatile FragmentComponentManager componentManager;

  /**
   * Dedicated lock object, so creating the manager does not contend with other code that locks on
   * this fragment.
   */
  private final Object componentLock = new Object();

  private boolean injected = false;

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      needsContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * The first check runs without the lock; the second, inside it, keeps concurrent callers from
   * building two managers.
   */
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates a new component manager that will be used by {@link #componentManager()} and can be
   * overridden to return a different subclass of {@link FragmentComponentManager}
   */
  @NonNull protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    // Each call returns the component held by the single lazily built manager.
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !needsContextFix) {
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
      injected = true;
      // The flag is set before the cast, so if injection throws it is not retried on a later
      // attach.
      InitialPrivacyAgreementDialog_GeneratedInjector frag_injector = (InitialPrivacyAgreementDialog_GeneratedInjector) generatedComponent();
      InitialPrivacyAgreementDialog uncheckedFrag = UnsafeCasts.unsafeCast(this);
      frag_injector.injectInitialPrivacyAgreementDialog(uncheckedFrag);
    }
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    // Fragments can be attached to an Activity multiple times, we only need to set the
    // componentContext once for a given FragmentComponentManager instance, but we guarantee
    // that we will use a consistent wrapped ActivityContext for the same FragmentComponentManager
    // by instantiating it in onAttach(Activity) (deprecated) and onAttach(Context).
    ContextWrapper wrappedContext = componentContext;
    // Fails fast when the fragment is attached to a different activity, since the cached wrapper
    // would still point at the old one.
    Preconditions.checkState(
        wrappedContext == null
            || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! " +
            "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  @CallSuper
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  @NonNull
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated for this dialog get a context that can reach the fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}

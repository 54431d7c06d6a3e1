/*
 * Wires a fragment into Hilt dependency injection. It wraps the host context in a component-aware
 * ContextWrapper and exposes that wrapper through getContext. Member injection runs only once, on
 * attach. Both onAttach overloads build the wrapper before calling inject, so the generated
 * component is reachable when injection runs. The layout inflater is also cloned onto a wrapper,
 * so views inflated by this fragment see the same component.
 */
package ru.pelraro.ui.auth.universal;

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

public abstract class Hilt_LeelooUniversalLoginScreenFragment extends UniversalLoginScreenFragment {
  /**
   * Created lazily by the first attach or getContext call, then reused for the life of this
   * fragment instance.
   */
  private ContextWrapper componentContext;

  private boolean fragmentContextFixApplied;

  /**
   * Guards inject, so member injection happens only once even when both onAttach overloads run for
   * the same attach.
   */
  private boolean injected = false;

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      fragmentContextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With no base context, null is returned unless the flag recorded at wrapper creation is true;
    // otherwise the cached wrapper is built if needed and returned.
    if (super.getContext() == null && !fragmentContextFixApplied) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((LeelooUniversalLoginScreenFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<LeelooUniversalLoginScreenFragment>unsafeCast(this)).generatedComponent()).injectLeelooUniversalLoginScreenFragment(UnsafeCasts.<LeelooUniversalLoginScreenFragment>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = componentContext;
    // Fails when a wrapper already exists for a different activity, because the cached wrapper
    // would still point at the first one.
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

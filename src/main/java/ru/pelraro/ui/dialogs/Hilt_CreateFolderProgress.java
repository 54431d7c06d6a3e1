/*
 * Adds Hilt injection to a BaseCommandCompleteDialog subclass. It keeps no component manager of
 * its own: inject gets the component by casting itself to GeneratedComponentManagerHolder, which
 * this class does not declare, so the runtime object must implement that interface through another
 * class in its hierarchy. Attaching wraps the host context once and injects CreateFolderProgress
 * once; getContext and the inflater use that wrapper.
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

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CreateFolderProgress extends BaseCommandCompleteDialog {
  private ContextWrapper componentContext;

  private boolean needsContextFix;

  private boolean injected = false;

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      needsContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Null while detached unless the context fix flag is disabled.
    if (super.getContext() == null && !needsContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  /**
   * Overrides the base dialog's inject hook; the injected flag makes repeated attaches harmless.
   */
  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      // Both casts are unchecked: a ClassCastException occurs if the object is not a
      // GeneratedComponentManagerHolder or its component lacks the CreateFolderProgress injector.
      CreateFolderProgress_GeneratedInjector frag_injector = ((CreateFolderProgress_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
      CreateFolderProgress uncheckedFrag = UnsafeCasts.unsafeCast(this);
      frag_injector.injectCreateFolderProgress(uncheckedFrag);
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
    // Runs on every attach, but the null check in initializeComponentContext and the injected flag
    // turn a second call into a no-op.
    initializeComponentContext();
    inject();
  }

  @Override
  @NonNull
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated for this dialog get a context tied to the fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}

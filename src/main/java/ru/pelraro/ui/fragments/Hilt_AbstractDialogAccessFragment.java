package ru.pelraro.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.bottomsheet.BottomDrawerFragment;

/**
 * Hilt base that wires dependency injection into AbstractDialogAccessFragment through a lazily
 * built fragment component; the drawers on it (AccountsDrawer, FoldersDrawer) reach the component
 * through it, and one that is no entry point of its own (NewActionsDrawer) gets the base's fields.
 */
public abstract class Hilt_AbstractDialogAccessFragment extends BottomDrawerFragment implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  private boolean needsContextFix;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Wraps the context once; later calls keep the first wrapper so the component always sees the
   * same activity context.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      needsContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Double-checked locking; the volatile field makes the component manager visible to other
   * threads once built, and the lock ensures it is created only once.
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
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Returns null when detached unless the context fix is disabled, in which case the cached
    // wrapper is returned even after detach.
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

  /**
   * The flag makes injection happen once even though both onAttach overloads call it.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      AbstractDialogAccessFragment_GeneratedInjector frag_injector = (AbstractDialogAccessFragment_GeneratedInjector) generatedComponent();
      AbstractDialogAccessFragment uncheckedFrag = UnsafeCasts.unsafeCast(this);
      frag_injector.injectAbstractDialogAccessFragment(uncheckedFrag);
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
    initializeComponentContext();
    inject();
  }

  @Override
  @NonNull
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Layouts inflated by this fragment get the Hilt-wrapped context so injected views can find
    // the component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}

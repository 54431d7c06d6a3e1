/*
 * Injection base for the registration activity. It lazily builds an activity component manager,
 * exposes that manager's component, and uses it to inject the concrete activity when a context is
 * available. The constructor only registers the listener, so injection happens later, in the
 * context-available callback. The manager is created with double-checked locking on a private
 * lock. View models get the Hilt activity factory, which wraps the superclass default factory.
 */
package ru.pelraro.registration;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.auth.BaseToolbarActivity;

abstract class Hilt_RegistrationActivity extends BaseToolbarActivity implements GeneratedComponentManagerHolder {
  /**
   * The field is volatile so that a manager created under the lock is fully visible to threads
   * that read it without locking.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * The flag is set before injecting, so a second call to inject, from the listener or a subclass,
   * injects nothing.
   */
  private boolean injected = false;

  Hilt_RegistrationActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  public final ActivityComponentManager componentManager() {
    // The outer null check skips the lock once the manager exists. The inner check, inside the
    // lock, stops two threads that both saw null from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  // <editor-fold defaultstate="collapsed" desc="Hilt generated members">
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
  // </editor-fold>

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      // The cast assumes the generated component implements this activity's injector entry point.
      RegistrationActivity_GeneratedInjector generatedInjector = (RegistrationActivity_GeneratedInjector) this.generatedComponent();
      RegistrationActivity _registrationActivity = UnsafeCasts.<RegistrationActivity>unsafeCast(this);
      generatedInjector.injectRegistrationActivity(_registrationActivity);
    }
  }
}

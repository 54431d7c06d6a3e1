/*
 * Injects a ConfirmationActivity's fields once its context is available, through a listener the
 * constructor registers and an override of inject() that casts the inherited component to the
 * ConfirmationActivity injector.
 */
package ru.pelraro.registration.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects ConfirmationActivity's fields once, as soon as a context is available, before onCreate
 * of subclasses runs.
 */
abstract class Hilt_ConfirmationActivity extends BaseRegistrationConfirmActivity {
  /**
   * Private to this class and separate from any flag a superclass keeps, so this override injects
   * at most once however many listeners call it.
   */
  private boolean injected = false;

  Hilt_ConfirmationActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ConfirmationActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this)).generatedComponent()).injectConfirmationActivity(UnsafeCasts.<ConfirmationActivity>unsafeCast(this));
    }
  }
}

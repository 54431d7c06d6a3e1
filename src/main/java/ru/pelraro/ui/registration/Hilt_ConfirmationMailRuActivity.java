/*
 * Base class that ConfirmationMailRuActivity extends so its dependencies get injected. The
 * constructor registers a listener that calls inject() once a context becomes available. inject()
 * gets the activity's generated component, casts it to the matching injector and injects this
 * activity.
 */
package ru.pelraro.ui.registration;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.registration.ui.ConfirmationActivity;

abstract class Hilt_ConfirmationMailRuActivity extends ConfirmationActivity {
  private boolean injected = false;

  Hilt_ConfirmationMailRuActivity() {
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
    // The flag makes every call after the first a no-op, so the listener and any other caller of
    // inject() cannot inject twice.
    if (!injected) {
      injected = true;
      ((ConfirmationMailRuActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this)).generatedComponent()).injectConfirmationMailRuActivity((ConfirmationMailRuActivity) UnsafeCasts.<ConfirmationMailRuActivity>unsafeCast(this));
    }
  }
}

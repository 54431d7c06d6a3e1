/*
 * Hooks field injection into the splash activity: the constructor registers a listener that calls
 * inject once a context is available, and inject asks the activity's generated component to fill
 * SplashScreenActivity's injected fields.
 */
package ru.pelraro.mailapp;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.AccessActivity;

abstract class Hilt_SplashScreenActivity extends AccessActivity {
  private boolean injected = false;

  Hilt_SplashScreenActivity() {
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
    // The flag limits injection to once per instance, even if inject is called again after the
    // listener has already run.
    if (!injected) {
      injected = true;
      ((SplashScreenActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSplashScreenActivity(((SplashScreenActivity) UnsafeCasts.<Object>unsafeCast(this)));
    }
  }
}

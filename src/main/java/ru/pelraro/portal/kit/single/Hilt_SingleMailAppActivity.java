/*
 * Base activity that injects dependencies into the single mail app activity once a context becomes
 * available. The constructor only registers a context-available listener. When that listener
 * fires, inject gets the generated component and passes this instance to the component's injector.
 * The injected flag makes any repeat call do nothing.
 */
package ru.pelraro.portal.kit.single;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.BaseMailActivity;

public abstract class Hilt_SingleMailAppActivity extends BaseMailActivity {
  private boolean injected = false;

  Hilt_SingleMailAppActivity() {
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

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      // This relies on the instance being a GeneratedComponentManagerHolder at runtime; if it is
      // not, the cast throws ClassCastException.
      SingleMailAppActivity_GeneratedInjector generatedInjector = ((SingleMailAppActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
      SingleMailAppActivity _singleMailAppActivity = UnsafeCasts.<SingleMailAppActivity>unsafeCast(this);
      generatedInjector.injectSingleMailAppActivity(_singleMailAppActivity);
    }
  }
}

/*
 * Hilt base for MessageAuthorizedWebViewActivity: the constructor registers a listener that calls
 * inject once a context is available, and inject casts the component from generatedComponent() to
 * the matching entry point and injects this instance.
 */
package ru.pelraro.ui.webview;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MessageAuthorizedWebViewActivity extends AuthorizedWebViewActivity {
  private boolean injected;

  Hilt_MessageAuthorizedWebViewActivity() {
    this._initHiltInternal();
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
    // The flag makes every call after the first a no-op.
    if (!injected) {
      injected = true;
      MessageAuthorizedWebViewActivity_GeneratedInjector injector = ((MessageAuthorizedWebViewActivity_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent());
      injector.injectMessageAuthorizedWebViewActivity(UnsafeCasts.<MessageAuthorizedWebViewActivity>unsafeCast(this));
    }
  }
}

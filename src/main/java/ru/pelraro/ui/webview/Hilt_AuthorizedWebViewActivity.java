/*
 * Hilt base for AuthorizedWebViewActivity: the constructor registers a listener that calls inject
 * once a context is available, and inject casts the component from generatedComponent() to the
 * AuthorizedWebViewActivity entry point and injects this instance through it.
 */
package ru.pelraro.ui.webview;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AuthorizedWebViewActivity<P extends AuthorizedWebViewPresenter, I extends WebViewInteractor> extends AbstractAuthorizedWebViewActivity<P, I> {
  private boolean injected;

  Hilt_AuthorizedWebViewActivity() {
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
      AuthorizedWebViewActivity_GeneratedInjector injector = ((AuthorizedWebViewActivity_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent());
      injector.injectAuthorizedWebViewActivity(UnsafeCasts.<AuthorizedWebViewActivity>unsafeCast(this));
    }
  }
}

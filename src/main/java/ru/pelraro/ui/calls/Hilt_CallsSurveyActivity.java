/*
 * CallsSurveyActivity extends this base so that its fields get injected. The constructor registers
 * a listener, and when the activity's context becomes available the listener calls inject. inject
 * takes the component Hilt built for this activity and uses it as the entry-point interface to
 * fill the survey activity's fields.
 */
package ru.pelraro.ui.calls;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import ru.pelraro.ui.webview.AbstractAuthorizedWebViewActivity;
import ru.pelraro.ui.webview.AuthorizedWebViewPresenter;
import ru.pelraro.ui.webview.WebViewInteractor;

public abstract class Hilt_CallsSurveyActivity extends AbstractAuthorizedWebViewActivity<AuthorizedWebViewPresenter, WebViewInteractor> {
  private boolean injected;

  Hilt_CallsSurveyActivity() {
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
    // The flag lets only the first call inject, so a repeated call does nothing.
    if (!injected) {
      injected = true;
      // The activity's generated component implements the entry-point interface, so this cast
      // gives the injector.
      CallsSurveyActivity_GeneratedInjector injector = ((CallsSurveyActivity_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent());
      injector.injectCallsSurveyActivity(UnsafeCasts.<CallsSurveyActivity>unsafeCast(this));
    }
  }
}

/*
 * Sits between WebViewFragmentActivity and ThemePickerActivity. The constructor registers a
 * context listener that calls inject(). inject() asks this activity's component for its
 * ThemePickerActivity_GeneratedInjector view and fills the theme picker's fields through it.
 */
package ru.pelraro.ui.theme;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.webview.ThemePickerPresenter;
import ru.pelraro.ui.webview.WebViewInteractor;

/**
 * Hilt base for ThemePickerActivity: injects its fields once, as soon as a context is available,
 * before its onCreate runs.
 */
public abstract class Hilt_ThemePickerActivity extends WebViewFragmentActivity<ThemePickerPresenter, WebViewInteractor> {
  private boolean injected;

  Hilt_ThemePickerActivity() {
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
    // The flag turns every call after the first, whether from the listener or elsewhere, into a
    // no-op.
    if (!injected) {
      injected = true;
      // Both casts are unchecked: the activity is treated as its own component holder, and its
      // component as the injector interface.
      ThemePickerActivity_GeneratedInjector injector = ((ThemePickerActivity_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent());
      injector.injectThemePickerActivity(UnsafeCasts.<ThemePickerActivity>unsafeCast(this));
    }
  }
}

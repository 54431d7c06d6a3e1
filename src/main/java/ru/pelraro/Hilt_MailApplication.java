/*
 * Base application that injects this application's fields from a singleton component. The
 * component manager builds the component from a builder bound to this application context. A flag
 * makes injection happen once, and onCreate runs it before super.onCreate, so injected fields are
 * set for subclass code that follows.
 */
package ru.pelraro;

import androidx.annotation.CallSuper;

import com.google.android.play.core.splitcompat.SplitCompatApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_MailApplication extends SplitCompatApplication implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(() -> DaggerMailApplication_HiltComponents_SingletonC.builder()
        .applicationContextModule(new ApplicationContextModule(Hilt_MailApplication.this)).build());

  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      // The flag is set before inject runs, so a nested call made during injection cannot inject a
      // second time.
      injected = true;
      ((MailApplication_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<MailApplication>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    this.hiltInternalInject();
    super.onCreate();
  }
}

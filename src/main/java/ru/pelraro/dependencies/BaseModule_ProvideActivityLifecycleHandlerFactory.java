/*
 * Hands out an ActivityLifecycleHandler that BaseModule makes from a Context. The Context comes
 * from an injected provider, and the module's answer must be non-null.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;

/**
 * A creator of providers for {@link ActivityLifecycleHandler}, from {@link BaseModule#provideActivityLifecycleHandler}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseModule_ProvideActivityLifecycleHandlerFactory implements Factory<ActivityLifecycleHandler> {
  // Kept as a Provider rather than a plain Context, so the Context is looked up on each get() call
  // instead of once at construction.
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideActivityLifecycleHandlerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // Delegates to the static helper, so the injector and direct callers go through the same null
  // check.
  @Override
  public ActivityLifecycleHandler get() {
    return provideActivityLifecycleHandler(contextProvider.get());
  }

  public static BaseModule_ProvideActivityLifecycleHandlerFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideActivityLifecycleHandlerFactory(contextProvider);
  }

  // Throws a NullPointerException when BaseModule returns null for the handler.
  public static ActivityLifecycleHandler provideActivityLifecycleHandler(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideActivityLifecycleHandler(context));
  }
}

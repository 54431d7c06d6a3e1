/*
 * Provides a Navigator built by BaseModule's shared INSTANCE from a Context. The Context is
 * fetched at request time and the module's result is null-checked.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.logic.navigation.Navigator;

/**
 * A creator of providers for {@link Navigator}, from {@link BaseModule#provideNavigator}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseModule_ProvideNavigatorFactory implements Factory<Navigator> {
  // Queried on every get() call.
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideNavigatorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // No caching here: repeated calls reach provideNavigator each time.
  @Override
  public Navigator get() {
    return provideNavigator(contextProvider.get());
  }

  public static BaseModule_ProvideNavigatorFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideNavigatorFactory(contextProvider);
  }

  // Needs no factory instance. Throws a NullPointerException if the module returns null.
  public static Navigator provideNavigator(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideNavigator(context));
  }
}

/*
 * Supplies the serverapi Analytics object for Dagger by passing a Context from its provider to the
 * module's provideAnalytics method and null-checking the result. Each get call repeats the lookup
 * and the module call, with no caching here.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.serverapi.Analytics;

/**
 * A creator of providers for {@link Analytics}, from {@link AuthServiceModule#provideAnalytics}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthServiceModule_ProvideServerAnalyticsFactory implements Factory<Analytics> {
  // Module object whose instance method provideAnalytics does the construction.
  private final AuthServiceModule module;

  // Only dependency. It is resolved on each get call, not at construction.
  private final Provider<Context> contextProvider;

  public AuthServiceModule_ProvideServerAnalyticsFactory(AuthServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Analytics get() {
    return provideServerAnalytics(module, contextProvider.get());
  }

  public static AuthServiceModule_ProvideServerAnalyticsFactory create(AuthServiceModule module, Provider<Context> contextProvider) {
    return new AuthServiceModule_ProvideServerAnalyticsFactory(module, contextProvider);
  }

  // Calls the module's provideAnalytics, not a method named provideServerAnalytics, so search for
  // that name when tracing. A null return is turned into a NullPointerException.
  public static Analytics provideServerAnalytics(AuthServiceModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAnalytics(context));
  }
}

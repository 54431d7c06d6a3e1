/*
 * Supplies InteractorAnalyticsProvider for Dagger from a Context via
 * AuthViewModelModule.INSTANCE.provideInteractorAnalyticsProvider. Each get asks for a Context and
 * calls the module again, and the factory keeps only the Context provider.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;

/**
 * A creator of providers for {@link InteractorAnalyticsProvider}, from {@link AuthViewModelModule#provideInteractorAnalyticsProvider}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory implements Factory<InteractorAnalyticsProvider> {
  // Resolved on each get call, not when the factory is built.
  private final Provider<Context> contextProvider;

  public AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InteractorAnalyticsProvider get() {
    // No caching here. Whether repeated calls share one analytics object is decided by the module
    // method.
    return provideInteractorAnalyticsProvider(contextProvider.get());
  }

  public static AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory create(Provider<Context> contextProvider) {
    return new AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory(contextProvider);
  }

  // The module result passes through checkNotNullFromProvides, so a null becomes a
  // NullPointerException instead of reaching the interactor factories that take this type.
  public static InteractorAnalyticsProvider provideInteractorAnalyticsProvider(Context context) {
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideInteractorAnalyticsProvider(context));
  }
}

/*
 * Supplies a TimeProvider by passing the Context from its one provider to AppModule's
 * provideTimeProvider whenever get() is called; nothing is cached, so each call yields whatever
 * the module returns at that moment.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.utils.TimeProvider;

/**
 * A creator of providers for {@link TimeProvider}, from {@link AppModule#provideTimeProvider}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideTimeProviderFactory implements Factory<TimeProvider> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideTimeProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TimeProvider get() {
    // The Context is resolved per call, not at construction, so building the factory needs no
    // Context yet.
    return provideTimeProvider(contextProvider.get());
  }

  public static AppModule_ProvideTimeProviderFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideTimeProviderFactory(contextProvider);
  }

  public static TimeProvider provideTimeProvider(Context context) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTimeProvider(context));
  }
}

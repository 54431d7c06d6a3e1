/*
 * Produces a ConfigurationRepository for injection. get() reads a Context from its provider,
 * passes it to BaseModule.INSTANCE.provideConfigurationRepository, and null-checks what comes
 * back.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.config.ConfigurationRepository;

/**
 * A creator of providers for {@link ConfigurationRepository}, from {@link BaseModule#provideConfigurationRepository}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseModule_ProvideConfigurationRepositoryFactory implements Factory<ConfigurationRepository> {
  // Set once by the constructor and never replaced.
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideConfigurationRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // Repeats the module call on every invocation. To share one repository, the factory has to be
  // wrapped by something that caches.
  @Override
  public ConfigurationRepository get() {
    return provideConfigurationRepository(contextProvider.get());
  }

  public static BaseModule_ProvideConfigurationRepositoryFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideConfigurationRepositoryFactory(contextProvider);
  }

  // Needs no factory instance. A null repository from BaseModule is reported as a
  // NullPointerException.
  public static ConfigurationRepository provideConfigurationRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideConfigurationRepository(context));
  }
}

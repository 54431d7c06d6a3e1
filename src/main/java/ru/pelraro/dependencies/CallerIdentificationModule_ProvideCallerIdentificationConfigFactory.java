/*
 * Produces CallerIdentificationConfig from a ConfigurationRepository through the module's provide
 * method. Each get() asks the stored Provider for the repository and builds a new config from it;
 * nothing is cached here. The static method lets callers that already hold a repository skip the
 * Provider.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.calleridentification.CallerIdentificationConfig;
import ru.pelraro.config.ConfigurationRepository;

/**
 * A creator of providers for {@link CallerIdentificationConfig}, from {@link CallerIdentificationModule#provideCallerIdentificationConfig}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CallerIdentificationModule_ProvideCallerIdentificationConfigFactory implements Factory<CallerIdentificationConfig> {
  private final Provider<ConfigurationRepository> configRepoProvider;

  public CallerIdentificationModule_ProvideCallerIdentificationConfigFactory(Provider<ConfigurationRepository> configRepoProvider) {
    this.configRepoProvider = configRepoProvider;
  }

  @Override
  public CallerIdentificationConfig get() {
    // A new config is built on every call, so two consumers calling get() separately each receive
    // their own object.
    return provideCallerIdentificationConfig(configRepoProvider.get());
  }

  public static CallerIdentificationModule_ProvideCallerIdentificationConfigFactory create(Provider<ConfigurationRepository> configRepoProvider) {
    return new CallerIdentificationModule_ProvideCallerIdentificationConfigFactory(configRepoProvider);
  }

  public static CallerIdentificationConfig provideCallerIdentificationConfig(ConfigurationRepository configRepo) {
    // A null result from the module method becomes a NullPointerException here instead of a silent
    // null binding.
    return Preconditions.checkNotNullFromProvides(CallerIdentificationModule.INSTANCE.provideCallerIdentificationConfig(configRepo));
  }
}

/*
 * Supplies AdConfiguration to the dependency graph. get() takes a ConfigurationRepository from its
 * provider and passes it to provideAdConfiguration on the AdDependenciesModule singleton. The
 * factory holds only that provider. The static create and provide methods offer the same two steps
 * to a caller that builds the graph by hand or already has a repository.
 */
package ru.pelraro.dependencies.ad;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.ads.AdConfiguration;
import ru.pelraro.config.ConfigurationRepository;

/**
 * A creator of providers for {@link AdConfiguration}, from {@link AdDependenciesModule#provideAdConfiguration}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdDependenciesModule_ProvideAdConfigurationFactory implements Factory<AdConfiguration> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  public AdDependenciesModule_ProvideAdConfigurationFactory(Provider<ConfigurationRepository> configurationRepositoryProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  @Override
  public AdConfiguration get() {
    // The repository is fetched on each call and nothing is cached here, so each get() asks the
    // module again.
    return provideAdConfiguration(configurationRepositoryProvider.get());
  }

  public static AdDependenciesModule_ProvideAdConfigurationFactory create(Provider<ConfigurationRepository> configurationRepositoryProvider) {
    return new AdDependenciesModule_ProvideAdConfigurationFactory(configurationRepositoryProvider);
  }

  public static AdConfiguration provideAdConfiguration(ConfigurationRepository configurationRepository) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(AdDependenciesModule.INSTANCE.provideAdConfiguration(configurationRepository));
  }
}

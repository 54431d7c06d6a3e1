/*
 * Dagger factory for AdRepository. It combines a local source, a remote source, the configuration
 * and a logger, each drawn from its provider, and passes them to AdModule.createAdRepository.
 */
package ru.pelraro.ads.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.AdConfiguration;
import ru.pelraro.ads.model.source.AdRepository;
import ru.pelraro.ads.model.source.local.AdLocalSource;
import ru.pelraro.ads.model.source.remote.AdRemoteSource;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdModule_ProvideAdRepositoryFactory implements Factory<AdRepository> {
  private AdModule module;

  private Provider<AdLocalSource> adLocalSourceProvider;

  private Provider<AdRemoteSource> adRemoteSourceProvider;

  private Provider<AdConfiguration> adConfigurationProvider;

  private Provider<Logger> loggerProvider;

  @Override
  public AdRepository get() {
    // The providers are read in the same order as the proxy's parameters, so changing that order
    // means changing this call too.
    return proxyProvideAdRepository(module, adLocalSourceProvider.get(), adRemoteSourceProvider.get(), adConfigurationProvider.get(), loggerProvider.get());
  }

  public static AdRepository proxyProvideAdRepository(AdModule instance,
      AdLocalSource adLocalSource, AdRemoteSource adRemoteSource,
      AdConfiguration adConfiguration, Logger logger) {
    // A null repository from the module fails here at injection time, not later where the
    // repository is first used.
    return Preconditions.checkNotNullFromProvides(instance.createAdRepository(adLocalSource, adRemoteSource, adConfiguration, logger));
  }
}

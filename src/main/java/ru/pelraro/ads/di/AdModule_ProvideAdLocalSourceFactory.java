/*
 * Dagger factory for AdLocalSource. Each get call reads the database, configuration and logger
 * from their providers and hands them to AdModule.createAdLocalSource through the static proxy.
 */
package ru.pelraro.ads.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.AdConfiguration;
import ru.pelraro.ads.model.AdDatabase;
import ru.pelraro.ads.model.source.local.AdLocalSource;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdModule_ProvideAdLocalSourceFactory implements Factory<AdLocalSource> {
  private AdModule module;

  private Provider<AdDatabase> adDatabaseProvider;

  private Provider<AdConfiguration> adConfigurationProvider;

  private Provider<Logger> loggerProvider;

  @Override
  public AdLocalSource get() {
    // Nothing is cached here. Each call pulls from all three providers and asks the module for a
    // new result, so any single-instance behaviour must come from how this factory is wrapped.
    return proxyProvideAdLocalSource(module, adDatabaseProvider.get(), adConfigurationProvider.get(), loggerProvider.get());
  }

  // Being static, this lets other wiring code call the module method with instances it already
  // has, without building a factory.
  public static AdLocalSource proxyProvideAdLocalSource(AdModule instance,
      AdDatabase adDatabase, AdConfiguration adConfiguration, Logger logger) {
    // Preconditions.checkNotNullFromProvides guards against the module returning null for this non-nullable binding.
    return Preconditions.checkNotNullFromProvides(instance.createAdLocalSource(adDatabase, adConfiguration, logger));
  }
}

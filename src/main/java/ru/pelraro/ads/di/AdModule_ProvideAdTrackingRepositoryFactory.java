/*
 * Builds an AdTrackingRepository for the dependency graph from three providers, a database, a
 * remote source and a logger, and hands them to AdModule.createAdTrackingRepository. The graph
 * gets the factory from create and calls get for each request. The repository works on whatever
 * database instance the database provider returns at that moment, so it shares storage with other
 * users of that binding only as far as the binding is scoped.
 */
package ru.pelraro.ads.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.ads.model.AdDatabase;
import ru.pelraro.ads.model.source.AdTrackingRepository;
import ru.pelraro.ads.model.source.remote.AdTrackingRemoteSource;
import ru.pelraro.util.log.Logger;

/**
 * A creator of providers for {@link AdTrackingRepository}, from {@link AdModule#createAdTrackingRepository}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdModule_ProvideAdTrackingRepositoryFactory implements Factory<AdTrackingRepository> {
  private final AdModule module;

  private final Provider<AdDatabase> databaseProvider;

  private final Provider<AdTrackingRemoteSource> remoteSourceProvider;

  private final Provider<Logger> loggerProvider;

  public AdModule_ProvideAdTrackingRepositoryFactory(AdModule module, Provider<AdDatabase> databaseProvider, Provider<AdTrackingRemoteSource> remoteSourceProvider, Provider<Logger> loggerProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.remoteSourceProvider = remoteSourceProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public AdTrackingRepository get() {
    // The three providers are asked in argument order, database first, every time get runs. A
    // provider that builds its object on demand therefore does that work here, not when the
    // factory is made.
    return provideAdTrackingRepository(module, databaseProvider.get(), remoteSourceProvider.get(), loggerProvider.get());
  }

  public static AdModule_ProvideAdTrackingRepositoryFactory create(AdModule module, Provider<AdDatabase> databaseProvider, Provider<AdTrackingRemoteSource> remoteSourceProvider, Provider<Logger> loggerProvider) {
    return new AdModule_ProvideAdTrackingRepositoryFactory(module, databaseProvider, remoteSourceProvider, loggerProvider);
  }

  // A null repository from the module ends here in a NullPointerException instead of being
  // injected.
  public static AdTrackingRepository provideAdTrackingRepository(AdModule instance, AdDatabase database, AdTrackingRemoteSource remoteSource, Logger logger) {
    return Preconditions.checkNotNullFromProvides(instance.createAdTrackingRepository(database, remoteSource, logger));
  }
}

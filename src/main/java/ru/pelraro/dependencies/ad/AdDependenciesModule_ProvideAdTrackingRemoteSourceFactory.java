/*
 * Dagger factory for AdTrackingRemoteSource that combines a DataManager with a Logger. get()
 * resolves the two Provider fields and passes the values to provideAdTrackingRemoteSource, which
 * delegates to AdDependenciesModule.INSTANCE and turns a null result into a NullPointerException.
 */
package ru.pelraro.dependencies.ad;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.model.source.remote.AdTrackingRemoteSource;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.util.log.Logger;

/**
 * A creator of providers for {@link ru.pelraro.ads.model.source.remote.AdTrackingRemoteSource}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdDependenciesModule_ProvideAdTrackingRemoteSourceFactory implements Factory<AdTrackingRemoteSource> {
  private Provider<DataManager> dataManagerProvider;

  private Provider<Logger> loggerProvider;

  @Override
  public AdTrackingRemoteSource get() {
    // The DataManager provider is read before the Logger provider, matching the module method's
    // parameter order.
    return provideAdTrackingRemoteSource(dataManagerProvider.get(), loggerProvider.get());
  }

  public static AdTrackingRemoteSource provideAdTrackingRemoteSource(DataManager dataManager,
      Logger logger) {
    // Static, so the container can call it with values it has already resolved.
    return Preconditions.checkNotNullFromProvides(AdDependenciesModule.INSTANCE.provideAdTrackingRemoteSource(dataManager, logger));
  }
}

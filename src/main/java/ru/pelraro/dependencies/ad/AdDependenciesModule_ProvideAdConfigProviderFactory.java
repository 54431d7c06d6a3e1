/*
 * Supplies an AdConfigProvider to the dependency graph from a DataManager. get() takes the
 * DataManager from its provider and passes it to provideAdConfigProvider on the
 * AdDependenciesModule singleton, and the result is checked for null before it is returned.
 */
package ru.pelraro.dependencies.ad;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.ads.model.source.remote.AdConfigProvider;
import ru.pelraro.logic.content.DataManager;

/**
 * A creator of providers for {@link AdConfigProvider}, from {@link AdDependenciesModule#provideAdConfigProvider}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdDependenciesModule_ProvideAdConfigProviderFactory implements Factory<AdConfigProvider> {
  // This is the only state, and it is read on each get() rather than when the factory is built.
  private final Provider<DataManager> dataManagerProvider;

  public AdDependenciesModule_ProvideAdConfigProviderFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public AdConfigProvider get() {
    return provideAdConfigProvider(dataManagerProvider.get());
  }

  public static AdDependenciesModule_ProvideAdConfigProviderFactory create(Provider<DataManager> dataManagerProvider) {
    return new AdDependenciesModule_ProvideAdConfigProviderFactory(dataManagerProvider);
  }

  public static AdConfigProvider provideAdConfigProvider(DataManager dataManager) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(AdDependenciesModule.INSTANCE.provideAdConfigProvider(dataManager));
  }
}

/*
 * Dagger factory that assembles a PromoSheetProviderFactory from six dependencies: DataManager,
 * ConfigurationRepository, AccountManagerWrapper, Context, SmartSortManager and
 * KasperskyInteractor. Each dependency arrives as its own Provider and is stored at construction.
 * get() resolves all six and forwards them to the static providePromoSheetProviderFactory, which
 * delegates to ViewModelModule.INSTANCE. The static method can also be called directly with
 * already-resolved values, skipping the providers.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.kaspersky.KasperskyInteractor;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager;
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory;

/**
 * A creator of providers for {@link ru.pelraro.ui.promosheet.PromoSheetProviderFactory}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelModule_ProvidePromoSheetProviderFactoryFactory implements Factory<PromoSheetProviderFactory> {
  // One Provider per module parameter; field order matches the argument order used in get() and
  // create().
  private Provider<DataManager> dataManagerProvider;

  private Provider<ConfigurationRepository> configurationRepositoryProvider;

  private Provider<AccountManagerWrapper> accountManagerWrapperProvider;

  private Provider<Context> contextProvider;

  private Provider<SmartSortManager> smartSortManagerProvider;

  private Provider<KasperskyInteractor> kasperskyInteractorProvider;

  // Stores the providers without calling them, so no dependency is resolved until get() runs.
  public ViewModelModule_ProvidePromoSheetProviderFactoryFactory(
      Provider<DataManager> dataManagerProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<AccountManagerWrapper> accountManagerWrapperProvider,
      Provider<Context> contextProvider, Provider<SmartSortManager> smartSortManagerProvider,
      Provider<KasperskyInteractor> kasperskyInteractorProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.accountManagerWrapperProvider = accountManagerWrapperProvider;
    this.contextProvider = contextProvider;
    this.smartSortManagerProvider = smartSortManagerProvider;
    this.kasperskyInteractorProvider = kasperskyInteractorProvider;
  }

  // Static entry point for the component, equivalent to calling the constructor with the same six
  // providers in the same order.
  public static ViewModelModule_ProvidePromoSheetProviderFactoryFactory create(
      Provider<DataManager> dataManagerProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<AccountManagerWrapper> accountManagerWrapperProvider,
      Provider<Context> contextProvider, Provider<SmartSortManager> smartSortManagerProvider,
      Provider<KasperskyInteractor> kasperskyInteractorProvider) {
    return new ViewModelModule_ProvidePromoSheetProviderFactoryFactory(dataManagerProvider, configurationRepositoryProvider, accountManagerWrapperProvider, contextProvider, smartSortManagerProvider, kasperskyInteractorProvider);
  }

  @Override
  public PromoSheetProviderFactory get() {
    // Every provider is called once per get(), in parameter order, and this factory adds no
    // caching of its own.
    return providePromoSheetProviderFactory(dataManagerProvider.get(), configurationRepositoryProvider.get(), accountManagerWrapperProvider.get(), contextProvider.get(), smartSortManagerProvider.get(), kasperskyInteractorProvider.get());
  }

  public static PromoSheetProviderFactory providePromoSheetProviderFactory(DataManager dataManager,
      ConfigurationRepository configurationRepository, AccountManagerWrapper accountManagerWrapper,
      Context context, SmartSortManager smartSortManager, KasperskyInteractor kasperskyInteractor) {
    // Arguments are passed by position to ViewModelModule.providePromoSheetProviderFactory, so any
    // reordering of parameters here must be mirrored there. A null result makes
    // checkNotNullFromProvides throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.providePromoSheetProviderFactory(dataManager, configurationRepository, accountManagerWrapper, context, smartSortManager, kasperskyInteractor));
  }
}

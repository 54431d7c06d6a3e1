/*
 * Dagger factory that builds a PromoSheetInteractor from a PromoSheetProviderFactory and a
 * DataManager. The container wires it with one Provider per dependency, through the constructor or
 * create. Each get() then pulls values from both providers and passes them to provideInteractor,
 * which calls ViewModelModule.INSTANCE.providePromoSheetInteractor.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.PromoSheetInteractor;
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory;

/**
 * A creator of providers for {@link ru.pelraro.ui.fragments.mailbox.PromoSheetInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelModule_ProvidePromoSheetInteractorFactory implements Factory<PromoSheetInteractor> {
  private Provider<PromoSheetProviderFactory> promoSheetProviderFactoryProvider;

  private Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvidePromoSheetInteractorFactory(Provider<PromoSheetProviderFactory> promoSheetProviderFactoryProvider, Provider<DataManager> dataManagerProvider) {
    this.promoSheetProviderFactoryProvider = promoSheetProviderFactoryProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ViewModelModule_ProvidePromoSheetInteractorFactory create(Provider<PromoSheetProviderFactory> promoSheetProviderFactoryProvider, Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvidePromoSheetInteractorFactory(promoSheetProviderFactoryProvider, dataManagerProvider);
  }

  @Override
  public PromoSheetInteractor get() {
    // Both providers are read in parameter order on every call, and this class keeps no instance,
    // so any reuse comes from the providers themselves.
    return provideInteractor(promoSheetProviderFactoryProvider.get(), dataManagerProvider.get());
  }

  public static PromoSheetInteractor provideInteractor(PromoSheetProviderFactory promoSheetProviderFactory, DataManager dataManager) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.providePromoSheetInteractor(promoSheetProviderFactory, dataManager));
  }
}

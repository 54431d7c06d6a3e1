/*
 * Supplies a PromoFactory built from a KasperskyInteractor and a ConfigurationRepository. get()
 * resolves both providers and passes the values through the static providePromoPlateFactory helper
 * to ViewModelModule.INSTANCE.providePromoFactory, null-checking the result. The binding is
 * unscoped and nothing is cached here, so each get() yields a separate module call.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.kaspersky.KasperskyInteractor;
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoFactory;

/**
 * A creator of providers for {@link PromoFactory}, from {@link ViewModelModule#providePromoFactory}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelModule_ProvidePromoPlateFactoryFactory implements Factory<PromoFactory> {
  private final Provider<KasperskyInteractor> kasperskyInteractorProvider;

  private final Provider<ConfigurationRepository> configRepoProvider;

  // Stores both providers without resolving either one.
  public ViewModelModule_ProvidePromoPlateFactoryFactory(Provider<KasperskyInteractor> kasperskyInteractorProvider, Provider<ConfigurationRepository> configRepoProvider) {
    this.kasperskyInteractorProvider = kasperskyInteractorProvider;
    this.configRepoProvider = configRepoProvider;
  }

  @Override
  public PromoFactory get() {
    // The KasperskyInteractor is requested before the configuration repository, following
    // left-to-right argument evaluation.
    return providePromoPlateFactory(kasperskyInteractorProvider.get(), configRepoProvider.get());
  }

  public static ViewModelModule_ProvidePromoPlateFactoryFactory create(Provider<KasperskyInteractor> kasperskyInteractorProvider, Provider<ConfigurationRepository> configRepoProvider) {
    return new ViewModelModule_ProvidePromoPlateFactoryFactory(kasperskyInteractorProvider, configRepoProvider);
  }

  public static PromoFactory providePromoPlateFactory(KasperskyInteractor kasperskyInteractor, ConfigurationRepository configRepo) {
    // The helper's name differs from the module method it calls, providePromoFactory. A null
    // result throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.providePromoFactory(kasperskyInteractor, configRepo));
  }
}

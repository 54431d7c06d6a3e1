/*
 * Supplies a PromoPlateInteractor by taking a PromoFactory from its provider, passing it to
 * ViewModelModule.INSTANCE.providePromoPlateInteractor and null-checking the result. The binding
 * is unscoped and the class keeps no instance, so every get() invokes the module again.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoFactory;
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateInteractor;

/**
 * A creator of providers for {@link PromoPlateInteractor}, from {@link ViewModelModule#providePromoPlateInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelModule_ProvidePromoPlateInteractorFactory implements Factory<PromoPlateInteractor> {
  // Resolved on each get(), and the PromoFactory is not held by this class.
  private final Provider<PromoFactory> promoFactoryProvider;

  public ViewModelModule_ProvidePromoPlateInteractorFactory(Provider<PromoFactory> promoFactoryProvider) {
    this.promoFactoryProvider = promoFactoryProvider;
  }

  @Override
  public PromoPlateInteractor get() {
    // One PromoFactory lookup is made per call, and it is passed straight to the static helper.
    return providePromoPlateInteractor(promoFactoryProvider.get());
  }

  public static ViewModelModule_ProvidePromoPlateInteractorFactory create(Provider<PromoFactory> promoFactoryProvider) {
    return new ViewModelModule_ProvidePromoPlateInteractorFactory(promoFactoryProvider);
  }

  public static PromoPlateInteractor providePromoPlateInteractor(PromoFactory promoFactory) {
    // A null from the module turns into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.providePromoPlateInteractor(promoFactory));
  }
}

/*
 * Dagger factory for VKIDBindEmailPromoViewModel. On each call, get() takes an interactor from the
 * provider and passes it to newInstance, so each call returns a new view model.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VKIDBindEmailPromoViewModel_Factory implements Factory<VKIDBindEmailPromoViewModel> {
  private Provider<VKIDBindEmailPromoInteractor> interactorProvider;

  public VKIDBindEmailPromoViewModel_Factory(Provider<VKIDBindEmailPromoInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public VKIDBindEmailPromoViewModel get() {
    return newInstance(interactorProvider.get());
  }

  /**
   * Static, so callers that already hold an interactor can build the view model without a
   * provider.
   */
  public static VKIDBindEmailPromoViewModel newInstance(VKIDBindEmailPromoInteractor interactor) {
    return new VKIDBindEmailPromoViewModel(interactor);
  }
}

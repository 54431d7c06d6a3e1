/*
 * Builds the logo view model: get() takes one interactor from its provider and passes it to
 * newInstance, which calls the constructor. Callers that already hold an interactor can call
 * newInstance directly.
 */
package ru.pelraro.kaspersky.logo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.kaspersky.KasperskyInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class KasperskyLogoViewModel_Factory implements Factory<KasperskyLogoViewModel> {
  private Provider<KasperskyInteractor> interactorProvider;

  @Override
  public KasperskyLogoViewModel get() {
    return newInstance(interactorProvider.get());
  }

  public static KasperskyLogoViewModel newInstance(KasperskyInteractor interactor) {
    return new KasperskyLogoViewModel(interactor);
  }
}

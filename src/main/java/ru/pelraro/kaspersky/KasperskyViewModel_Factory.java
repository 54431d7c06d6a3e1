/*
 * Dagger factory for the view model: get() takes one interactor and one analytics object from
 * their providers and passes them to newInstance. newInstance calls the constructor, and callers
 * that already hold both objects can call it directly.
 */
package ru.pelraro.kaspersky;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class KasperskyViewModel_Factory implements Factory<KasperskyViewModel> {
  private Provider<KasperskyInteractor> interactorProvider;

  private Provider<KasperskyAnalytics> analyticsProvider;

  @Override
  public KasperskyViewModel get() {
    return newInstance(interactorProvider.get(), analyticsProvider.get());
  }

  public static KasperskyViewModel newInstance(KasperskyInteractor interactor,
      KasperskyAnalytics analytics) {
    return new KasperskyViewModel(interactor, analytics);
  }
}

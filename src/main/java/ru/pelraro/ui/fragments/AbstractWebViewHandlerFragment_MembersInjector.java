/*
 * Dagger members injector for AbstractWebViewHandlerFragment. On each call, injectMembers takes a
 * DeeplinkInteractor from its provider and writes it into the fragment's package-private field,
 * which this class can reach because it sits in the same package.
 */
package ru.pelraro.ui.fragments;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.deeplink.DeeplinkInteractor;

@DaggerGenerated
@QualifierMetadata
public final class AbstractWebViewHandlerFragment_MembersInjector implements MembersInjector<AbstractWebViewHandlerFragment> {
  private final Provider<DeeplinkInteractor> deeplinkInteractorProvider;

  public AbstractWebViewHandlerFragment_MembersInjector(Provider<DeeplinkInteractor> deeplinkInteractorProvider) {
    this.deeplinkInteractorProvider = deeplinkInteractorProvider;
  }

  @Override
  public void injectMembers(AbstractWebViewHandlerFragment instance) {
    injectDeeplinkInteractor(instance, deeplinkInteractorProvider.get());
  }

  /**
   * Assigns the value as given, null included, with no check; the annotation records which field
   * it fills.
   */
  @InjectedFieldSignature("ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment.deeplinkInteractor")
  public static void injectDeeplinkInteractor(AbstractWebViewHandlerFragment instance, DeeplinkInteractor deeplinkInteractor) {
    instance.deeplinkInteractor = deeplinkInteractor;
  }
}

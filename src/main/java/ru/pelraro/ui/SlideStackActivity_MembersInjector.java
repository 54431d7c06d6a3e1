/*
 * Dagger members injector for SlideStackActivity. It holds a ConsentManager provider, and
 * injectMembers takes one instance from it and writes it straight into the activity's
 * consentManager field. The static injectConsentManager does the same write for a ConsentManager
 * the caller already has.
 */
package ru.pelraro.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.consent.ConsentManager;

@QualifierMetadata
@DaggerGenerated
public final class SlideStackActivity_MembersInjector implements MembersInjector<SlideStackActivity> {
  private final Provider<ConsentManager> consentManagerProvider;

  public SlideStackActivity_MembersInjector(Provider<ConsentManager> consentManagerProvider) {
    this.consentManagerProvider = consentManagerProvider;
  }

  @Override
  public void injectMembers(SlideStackActivity instance) {
    // get() is called once per injection, so whether activities share one ConsentManager depends
    // on the provider's binding.
    injectConsentManager(instance, consentManagerProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.ui.SlideStackActivity.consentManager")
  public static void injectConsentManager(SlideStackActivity instance,
      ConsentManager consentManager) {
    instance.consentManager = consentManager;
  }
}

/*
 * Sets the consentManager field of an InterstitialsFragment from a ConsentManager provider;
 * injectMembers draws one instance per call and passes it to the static injectConsentManager,
 * which writes the field.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.consent.ConsentManager;

@DaggerGenerated
@QualifierMetadata
public final class InterstitialsFragment_MembersInjector implements MembersInjector<InterstitialsFragment> {
  private final Provider<ConsentManager> consentManagerProvider;

  public InterstitialsFragment_MembersInjector(Provider<ConsentManager> consentManagerProvider) {
    this.consentManagerProvider = consentManagerProvider;
  }

  @Override
  public void injectMembers(InterstitialsFragment instance) {
    injectConsentManager(instance, consentManagerProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.InterstitialsFragment.consentManager")
  public static void injectConsentManager(InterstitialsFragment instance,
      ConsentManager consentManager) {
    // Direct assignment works because the field is package-visible and this class shares the
    // fragment's package.
    instance.consentManager = consentManager;
  }
}

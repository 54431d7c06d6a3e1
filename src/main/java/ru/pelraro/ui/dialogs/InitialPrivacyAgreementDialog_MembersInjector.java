/*
 * Dagger-generated injector that copies a ConsentManager taken from its provider into the dialog's
 * package-private field, reached either through injectMembers or through the static helper.
 */
package ru.pelraro.ui.dialogs;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.consent.ConsentManager;

@QualifierMetadata
@DaggerGenerated
public final class InitialPrivacyAgreementDialog_MembersInjector implements MembersInjector<InitialPrivacyAgreementDialog> {
  private final Provider<ConsentManager> consentManagerProvider;

  public InitialPrivacyAgreementDialog_MembersInjector(Provider<ConsentManager> consentManagerProvider) {
    this.consentManagerProvider = consentManagerProvider;
  }

  @Override
  public void injectMembers(InitialPrivacyAgreementDialog instance) {
    injectConsentManager(instance, consentManagerProvider.get());
  }

  /**
   * The static form writes the field directly, which needs the field to be non-private and in this
   * package.
   */
  @InjectedFieldSignature("ru.pelraro.ui.dialogs.InitialPrivacyAgreementDialog.consentManager")
  public static void injectConsentManager(InitialPrivacyAgreementDialog instance,
      ConsentManager consentManager) {
    instance.consentManager = consentManager;
  }
}

package ru.pelraro.mailapp;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import ru.pelraro.logic.consent.ConsentManager;

@QualifierMetadata
@DaggerGenerated
public final class SplashScreenActivity_MembersInjector
    implements MembersInjector<SplashScreenActivity> {
  /**
   * Assigns the field directly, so consentManager must stay non-private in SplashScreenActivity.
   */
  @InjectedFieldSignature
  public static void injectConsentManager(
      SplashScreenActivity instance, ConsentManager consentManager) {
    instance.consentManager = consentManager;
  }
}

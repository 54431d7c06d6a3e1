/*
 * Fills SplashScreenActivity's consentManager field: injectMembers takes a fresh value from the
 * provider on every call and passes it to the static setter, which assigns the field directly and
 * can also be called on its own.
 */
package ru.pelraro.mailapp;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.consent.ConsentManager;

@QualifierMetadata
@DaggerGenerated
public final class SplashScreenActivity_MembersInjector
    implements MembersInjector<SplashScreenActivity> {
  private final Provider<ConsentManager> consentManagerProvider;

  public SplashScreenActivity_MembersInjector(Provider<ConsentManager> consentManagerProvider) {
    this.consentManagerProvider = consentManagerProvider;
  }

  @Override
  public void injectMembers(SplashScreenActivity instance) {
    injectConsentManager(instance, consentManagerProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.mailapp.SplashScreenActivity.consentManager")
  public static void injectConsentManager(
      SplashScreenActivity instance, ConsentManager consentManager) {
    // This direct assignment only compiles while the field stays visible to this package, so the
    // field cannot be made private.
    instance.consentManager = consentManager;
  }
}

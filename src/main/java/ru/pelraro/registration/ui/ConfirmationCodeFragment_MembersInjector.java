/*
 * Fills the analytics field of a ConfirmationCodeFragment from the one provider it holds. create
 * and the constructor both just store that provider. injectMembers takes a value from the provider
 * on each call and writes it through the static injectAnalytics. Code that already has an
 * Analytics value can call that setter directly.
 */
package ru.pelraro.registration.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.Analytics;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ConfirmationCodeFragment_MembersInjector implements MembersInjector<ConfirmationCodeFragment> {
  private final Provider<Analytics> analyticsProvider;

  public ConfirmationCodeFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ConfirmationCodeFragment> create(
      Provider<Analytics> analyticsProvider) {
    return new ConfirmationCodeFragment_MembersInjector(analyticsProvider);
  }

  @InjectedFieldSignature("ru.pelraro.registration.ui.ConfirmationCodeFragment.analytics")
  public static void injectAnalytics(ConfirmationCodeFragment instance, Analytics analytics) {
    // Direct assignment, so the field must not be private.
    instance.analytics = analytics;
  }

  @Override
  public void injectMembers(ConfirmationCodeFragment instance) {
    // A new get() runs for every fragment injected.
    injectAnalytics(instance, analyticsProvider.get());
  }
}

/*
 * Fills the fragment's analytics fields from two providers. The superclass field is set through
 * AbstractRegistrationFragment_MembersInjector and the field declared in
 * RegistrationMailRuFragment through injectAnalytics, so each gets its own instance from its
 * provider.
 */
package ru.pelraro.registration.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.Analytics;

@QualifierMetadata
@DaggerGenerated
public final class RegistrationMailRuFragment_MembersInjector implements MembersInjector<RegistrationMailRuFragment> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<Analytics> analyticsProvider2;

  public RegistrationMailRuFragment_MembersInjector(Provider<Analytics> analyticsProvider,
      Provider<Analytics> analyticsProvider2) {
    this.analyticsProvider = analyticsProvider;
    this.analyticsProvider2 = analyticsProvider2;
  }

  public static MembersInjector<RegistrationMailRuFragment> create(
      Provider<Analytics> analyticsProvider, Provider<Analytics> analyticsProvider2) {
    return new RegistrationMailRuFragment_MembersInjector(analyticsProvider, analyticsProvider2);
  }

  /**
   * The superclass field is filled first, then this class's field; each provider is asked once per
   * injection.
   */
  @Override
  public void injectMembers(RegistrationMailRuFragment instance) {
    AbstractRegistrationFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectAnalytics(instance, analyticsProvider2.get());
  }

  @InjectedFieldSignature("ru.pelraro.registration.ui.RegistrationMailRuFragment.analytics")
  public static void injectAnalytics(RegistrationMailRuFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}

/*
 * Dagger members injector for the registration activity. It holds a provider of Analytics, and on
 * injectMembers it fetches one instance and assigns it to the activity's field. The static create
 * and injectAnalytics methods let generated code build the injector or set the field directly.
 */
package ru.pelraro.registration;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.Analytics;

@QualifierMetadata
@DaggerGenerated
public final class RegistrationActivity_MembersInjector implements MembersInjector<RegistrationActivity> {
  private final Provider<Analytics> analyticsProvider;

  public RegistrationActivity_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<RegistrationActivity> create(Provider<Analytics> analyticsProvider) {
    return new RegistrationActivity_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(RegistrationActivity instance) {
    // Provider.get is called on every injection, so each activity receives whatever instance the
    // provider's scope yields.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.registration.RegistrationActivity.analytics")
  public static void injectAnalytics(RegistrationActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}

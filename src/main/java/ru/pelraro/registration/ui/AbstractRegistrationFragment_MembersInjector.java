/*
 * Dagger-generated injector that sets the Analytics field of an AbstractRegistrationFragment from
 * a provider. create and the constructor only store the provider, and injectMembers asks it for a
 * value each time it runs, so whether fragments share one Analytics depends on how that binding is
 * scoped.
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
public final class AbstractRegistrationFragment_MembersInjector implements MembersInjector<AbstractRegistrationFragment> {
  private final Provider<Analytics> analyticsProvider;

  public AbstractRegistrationFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<AbstractRegistrationFragment> create(
      Provider<Analytics> analyticsProvider) {
    return new AbstractRegistrationFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(AbstractRegistrationFragment instance) {
    // Provider.get runs at every injection, not when the injector is built.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.registration.ui.AbstractRegistrationFragment.analytics")
  public static void injectAnalytics(AbstractRegistrationFragment instance, Analytics analytics) {
    // Assigns the field directly, so analytics must stay non-private and visible from this
    // package.
    instance.analytics = analytics;
  }
}

/*
 * Gives a ServiceChooserFragment its Analytics: the constructor or create keeps the provider, and
 * each injectMembers call asks that provider for a value and passes it to injectAnalytics.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

/**
 * Sets the injected fields of ServiceChooserFragment; each static method writes the one field its signature
 * annotation names.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceChooserFragment_MembersInjector implements MembersInjector<ServiceChooserFragment> {
  private final Provider<Analytics> analyticsProvider;

  public ServiceChooserFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ServiceChooserFragment> create(Provider<Analytics> analyticsProvider) {
    return new ServiceChooserFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(ServiceChooserFragment instance) {
    // The provider is asked again for every fragment injected, not once for this injector.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.auth.ServiceChooserFragment.analytics")
  public static void injectAnalytics(ServiceChooserFragment instance, Analytics analytics) {
    // The field is assigned directly from another class, so it cannot be private.
    instance.analytics = analytics;
  }
}

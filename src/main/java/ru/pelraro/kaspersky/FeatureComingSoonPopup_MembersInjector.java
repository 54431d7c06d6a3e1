/*
 * Fills the popup's analytics field through Dagger's MembersInjector contract. injectMembers asks
 * the provider for an instance on every call and hands it to the static setter. The setter assigns
 * the field directly, so the field must stay non-private and reachable from this package. create
 * just wraps the provider in a new injector.
 */
package ru.pelraro.kaspersky;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class FeatureComingSoonPopup_MembersInjector implements MembersInjector<FeatureComingSoonPopup> {
  private final Provider<KasperskyAnalytics> kasperskyAnalyticsProvider;

  public FeatureComingSoonPopup_MembersInjector(Provider<KasperskyAnalytics> kasperskyAnalyticsProvider) {
    this.kasperskyAnalyticsProvider = kasperskyAnalyticsProvider;
  }

  public static MembersInjector<FeatureComingSoonPopup> create(Provider<KasperskyAnalytics> kasperskyAnalyticsProvider) {
    return new FeatureComingSoonPopup_MembersInjector(kasperskyAnalyticsProvider);
  }

  @Override
  public void injectMembers(FeatureComingSoonPopup instance) {
    // Calls get() once per injection, so whether popups share one analytics object depends on the
    // provider's scope.
    injectKasperskyAnalytics(instance, kasperskyAnalyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.kaspersky.FeatureComingSoonPopup.kasperskyAnalytics")
  public static void injectKasperskyAnalytics(FeatureComingSoonPopup instance,
      KasperskyAnalytics kasperskyAnalytics) {
    // Overwrites any earlier value; a null argument is stored as is.
    instance.kasperskyAnalytics = kasperskyAnalytics;
  }
}

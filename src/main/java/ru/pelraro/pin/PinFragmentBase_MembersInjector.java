/*
 * Fills PinFragmentBase's public pinResolver and pinAnalytics fields from two providers. Each
 * injectMembers call reads both providers once, resolver first, and writes the results through the
 * two static methods. pinPresenter later hands pinResolver to a new PinInteractorImpl, and
 * analytics returns pinAnalytics, so both must be set before the screens run.
 */
package ru.pelraro.pin;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

/**
 * Sets the injected fields of PinFragmentBase; each static method writes the one field its
 * signature annotation names.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PinFragmentBase_MembersInjector implements MembersInjector<PinFragmentBase> {
  private final Provider<PinResolver> pinResolverProvider;

  private final Provider<PinAnalytics> pinAnalyticsProvider;

  // Keeps the providers without reading them.
  public PinFragmentBase_MembersInjector(Provider<PinResolver> pinResolverProvider,
      Provider<PinAnalytics> pinAnalyticsProvider) {
    this.pinResolverProvider = pinResolverProvider;
    this.pinAnalyticsProvider = pinAnalyticsProvider;
  }

  public static MembersInjector<PinFragmentBase> create(Provider<PinResolver> pinResolverProvider,
      Provider<PinAnalytics> pinAnalyticsProvider) {
    return new PinFragmentBase_MembersInjector(pinResolverProvider, pinAnalyticsProvider);
  }

  @Override
  public void injectMembers(PinFragmentBase instance) {
    // Each call reads both providers again, so a second call overwrites both fields.
    injectPinResolver(instance, pinResolverProvider.get());
    injectPinAnalytics(instance, pinAnalyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.pin.PinFragmentBase.pinResolver")
  public static void injectPinResolver(PinFragmentBase instance, PinResolver pinResolver) {
    instance.pinResolver = pinResolver;
  }

  @InjectedFieldSignature("ru.pelraro.pin.PinFragmentBase.pinAnalytics")
  public static void injectPinAnalytics(PinFragmentBase instance, PinAnalytics pinAnalytics) {
    instance.pinAnalytics = pinAnalytics;
  }
}

/*
 * Produces PinAnalytics from the two analytics types, MailAnalytics and MailAnalyticsKt. The
 * constructor and create method take the Providers in that order, and each get() resolves both and
 * builds a new object. The Singleton scope is not applied inside this class.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.pin.PinAnalytics;

/**
 * A creator of providers for {@link PinAnalytics}, from
 * {@link PinModule#providePinAnalytics}.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PinModule_ProvidePinAnalyticsFactory implements Factory<PinAnalytics> {
  private final Provider<MailAnalytics> analyticsProvider;
  private final Provider<MailAnalyticsKt> analyticsKtProvider;

  public PinModule_ProvidePinAnalyticsFactory(Provider<MailAnalytics> analyticsProvider, Provider<MailAnalyticsKt> analyticsKtProvider) {
    this.analyticsProvider = analyticsProvider;
    this.analyticsKtProvider = analyticsKtProvider;
  }

  @Override
  public PinAnalytics get() {
    // MailAnalytics resolves before MailAnalyticsKt, and their order matches PinModule's parameter
    // order. The two types differ, so swapping them would not compile.
    return providePinAnalytics(analyticsProvider.get(), analyticsKtProvider.get());
  }

  public static PinModule_ProvidePinAnalyticsFactory create(Provider<MailAnalytics> analyticsProvider, Provider<MailAnalyticsKt> analyticsKtProvider) {
    return new PinModule_ProvidePinAnalyticsFactory(analyticsProvider, analyticsKtProvider);
  }

  public static PinAnalytics providePinAnalytics(MailAnalytics analytics, MailAnalyticsKt analyticsKt) {
    // The module constructs PinAnalytics directly from the pair, and a null result throws a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(PinModule.INSTANCE.providePinAnalytics(analytics, analyticsKt));
  }
}

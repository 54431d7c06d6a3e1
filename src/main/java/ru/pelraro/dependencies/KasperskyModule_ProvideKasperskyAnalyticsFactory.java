/*
 * Produces the analytics object for the module's security feature from MailAppAnalytics, a
 * different type from the MailAnalytics used by the other analytics factories. Each get() resolves
 * the Provider and builds a new object through the module's singleton instance. Nothing is cached
 * here.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.kaspersky.KasperskyAnalytics;

/**
 * A creator of providers for {@link KasperskyAnalytics}, from {@link KasperskyModule#provideKasperskyAnalytics}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class KasperskyModule_ProvideKasperskyAnalyticsFactory implements Factory<KasperskyAnalytics> {
  private final Provider<MailAppAnalytics> analyticsProvider;

  public KasperskyModule_ProvideKasperskyAnalyticsFactory(Provider<MailAppAnalytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public KasperskyAnalytics get() {
    // Each call resolves MailAppAnalytics again and wraps it in a fresh object.
    return provideKasperskyAnalytics(analyticsProvider.get());
  }

  public static KasperskyModule_ProvideKasperskyAnalyticsFactory create(Provider<MailAppAnalytics> analyticsProvider) {
    return new KasperskyModule_ProvideKasperskyAnalyticsFactory(analyticsProvider);
  }

  public static KasperskyAnalytics provideKasperskyAnalytics(MailAppAnalytics analytics) {
    // A null result from the module method is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(KasperskyModule.INSTANCE.provideKasperskyAnalytics(analytics));
  }
}

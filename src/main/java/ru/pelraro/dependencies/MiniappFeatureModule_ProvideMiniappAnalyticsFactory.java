/*
 * Produces MiniappAnalytics from MailAnalytics through the module's singleton instance. The
 * Singleton scope appears only in the metadata. Each get() on this class resolves MailAnalytics
 * and builds a new object, so reuse is left to the holder of the factory.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.miniapp.MiniappAnalytics;

/**
 * A creator of providers for {@link MiniappAnalytics}, from
 * {@link MiniappFeatureModule#provideMiniappAnalytics}.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MiniappFeatureModule_ProvideMiniappAnalyticsFactory implements Factory<MiniappAnalytics> {
  private final Provider<MailAnalytics> analyticsProvider;

  public MiniappFeatureModule_ProvideMiniappAnalyticsFactory(Provider<MailAnalytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public MiniappAnalytics get() {
    // Resolving the Provider inside get() rather than in the constructor means MailAnalytics is
    // built no earlier than the first request.
    return provideMiniappAnalytics(analyticsProvider.get());
  }

  public static MiniappFeatureModule_ProvideMiniappAnalyticsFactory create(
      Provider<MailAnalytics> analyticsProvider) {
    return new MiniappFeatureModule_ProvideMiniappAnalyticsFactory(analyticsProvider);
  }

  public static MiniappAnalytics provideMiniappAnalytics(MailAnalytics analytics) {
    // A null from the module method throws a NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(MiniappFeatureModule.INSTANCE.provideMiniappAnalytics(analytics));
  }
}

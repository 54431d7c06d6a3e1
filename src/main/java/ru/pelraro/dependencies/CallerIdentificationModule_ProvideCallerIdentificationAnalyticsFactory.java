/*
 * Builds CallerIdentificationAnalytics from the app-wide MailAnalytics by passing it to the
 * module's provide method. The constructor only stores the Provider, and each get() resolves it
 * and builds a new result. No instance is kept here, so any sharing is left to whoever holds this
 * factory.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.calleridentification.CallerIdentificationAnalytics;

/**
 * A creator of providers for {@link CallerIdentificationAnalytics}, from {@link CallerIdentificationModule#provideCallerIdentificationAnalytics}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CallerIdentificationModule_ProvideCallerIdentificationAnalyticsFactory implements Factory<CallerIdentificationAnalytics> {
  private final Provider<MailAnalytics> analyticsProvider;

  public CallerIdentificationModule_ProvideCallerIdentificationAnalyticsFactory(Provider<MailAnalytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public CallerIdentificationAnalytics get() {
    // The MailAnalytics is looked up at call time rather than in the constructor, so building the
    // factory never forces that dependency into existence.
    return provideCallerIdentificationAnalytics(analyticsProvider.get());
  }

  public static CallerIdentificationModule_ProvideCallerIdentificationAnalyticsFactory create(Provider<MailAnalytics> analyticsProvider) {
    return new CallerIdentificationModule_ProvideCallerIdentificationAnalyticsFactory(analyticsProvider);
  }

  public static CallerIdentificationAnalytics provideCallerIdentificationAnalytics(MailAnalytics analytics) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // consumers never receive a null analytics object.
    return Preconditions.checkNotNullFromProvides(CallerIdentificationModule.INSTANCE.provideCallerIdentificationAnalytics(analytics));
  }
}

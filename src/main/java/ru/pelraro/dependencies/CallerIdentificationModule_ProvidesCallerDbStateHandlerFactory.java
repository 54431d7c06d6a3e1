/*
 * Produces CallersDbStateHandler from caller identification analytics and SharedPreferences. Its
 * analytics input has the same type that
 * CallerIdentificationModule_ProvideCallerIdentificationAnalyticsFactory produces, so a handler
 * request can pull in the chain from MailAnalytics to analytics to handler. Each get() resolves
 * both Providers and builds a new handler; no instance is kept.
 */
package ru.pelraro.dependencies;

import android.content.SharedPreferences;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.calleridentification.CallerIdentificationAnalytics;
import ru.pelraro.calleridentification.database.CallersDbStateHandler;

/**
 * A creator of providers for {@link CallersDbStateHandler}, from {@link CallerIdentificationModule#provideCallersDbStateHandler}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CallerIdentificationModule_ProvidesCallerDbStateHandlerFactory implements Factory<CallersDbStateHandler> {
  private final Provider<CallerIdentificationAnalytics> analyticsProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public CallerIdentificationModule_ProvidesCallerDbStateHandlerFactory(Provider<CallerIdentificationAnalytics> analyticsProvider, Provider<SharedPreferences> preferencesProvider) {
    this.analyticsProvider = analyticsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public CallersDbStateHandler get() {
    // Java evaluates arguments left to right, so the analytics is resolved before the preferences;
    // a failure in the first stops the second from being requested.
    return providesCallerDbStateHandler(analyticsProvider.get(), preferencesProvider.get());
  }

  public static CallerIdentificationModule_ProvidesCallerDbStateHandlerFactory create(Provider<CallerIdentificationAnalytics> analyticsProvider, Provider<SharedPreferences> preferencesProvider) {
    return new CallerIdentificationModule_ProvidesCallerDbStateHandlerFactory(analyticsProvider, preferencesProvider);
  }

  public static CallersDbStateHandler providesCallerDbStateHandler(CallerIdentificationAnalytics analytics, SharedPreferences preferences) {
    // The static method is named providesCallerDbStateHandler but calls the module's
    // provideCallersDbStateHandler, so a rename must touch both names. A null result throws a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(CallerIdentificationModule.INSTANCE.provideCallersDbStateHandler(analytics, preferences));
  }
}

/*
 * Supplies a ConsentManager made from the app Context, the configuration repository, analytics, a
 * Logger and an ErrorReporter. get() fetches one value from each of the five providers and hands
 * them to AppModule's provideConsentManager, checking that the result is not null. Nothing is
 * stored between calls, so every get() produces whatever the module returns anew.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.uikit.reporter.ErrorReporter;
import ru.pelraro.util.log.Logger;

/**
 * A creator of providers for {@link ConsentManager}, from {@link AppModule#provideConsentManager}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideConsentManagerFactory implements Factory<ConsentManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ConfigurationRepository> configRepoProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  // Construction only stores the providers; no dependency is resolved until get().
  public AppModule_ProvideConsentManagerFactory(Provider<Context> contextProvider, Provider<ConfigurationRepository> configRepoProvider, Provider<MailAppAnalytics> analyticsProvider, Provider<Logger> loggerProvider, Provider<ErrorReporter> errorReporterProvider) {
    this.contextProvider = contextProvider;
    this.configRepoProvider = configRepoProvider;
    this.analyticsProvider = analyticsProvider;
    this.loggerProvider = loggerProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  @Override
  public ConsentManager get() {
    // The five providers are asked in declaration order, context first and errorReporter last; a
    // failure in any of them stops the call before the module is reached.
    return provideConsentManager(contextProvider.get(), configRepoProvider.get(), analyticsProvider.get(), loggerProvider.get(), errorReporterProvider.get());
  }

  public static AppModule_ProvideConsentManagerFactory create(Provider<Context> contextProvider, Provider<ConfigurationRepository> configRepoProvider, Provider<MailAppAnalytics> analyticsProvider, Provider<Logger> loggerProvider, Provider<ErrorReporter> errorReporterProvider) {
    return new AppModule_ProvideConsentManagerFactory(contextProvider, configRepoProvider, analyticsProvider, loggerProvider, errorReporterProvider);
  }

  public static ConsentManager provideConsentManager(Context context, ConfigurationRepository configRepo, MailAppAnalytics analytics, Logger logger, ErrorReporter errorReporter) {
    // Preconditions.checkNotNullFromProvides turns a null return from the module into an immediate
    // NullPointerException, so callers of get() never see null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideConsentManager(context, configRepo, analytics, logger, errorReporter));
  }
}

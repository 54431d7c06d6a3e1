/*
 * Builds NoAuthHandler objects for Dagger by passing nine dependencies to the module's
 * provideNoAuthHandler. The nine are a Context, app analytics, a request arbiter, the data
 * manager, the account wrapper, configuration, a ManualAuthResolver, server Analytics and a
 * CommandAuthManager. The ManualAuthResolver and Analytics inputs are the types that the two
 * sibling AuthServiceModule factories produce. The factory only stores providers, and each get
 * resolves all nine again and calls the module with no caching.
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
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.processors.auth.ManualAuthResolver;
import ru.pelraro.logic.processors.auth.NoAuthHandler;
import ru.pelraro.serverapi.Analytics;
import ru.pelraro.serverapi.CommandAuthManager;

/**
 * A creator of providers for {@link NoAuthHandler}, from {@link AuthServiceModule#provideNoAuthHandler}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthServiceModule_ProvideNoAuthHandlerFactory implements Factory<NoAuthHandler> {
  // provideNoAuthHandler is an instance method, so the module object is kept alongside the
  // providers and passed to the static helper.
  private final AuthServiceModule module;

  private final Provider<Context> contextProvider;

  // Yields MailAppAnalytics. The separate serverAnalyticsProvider yields the serverapi Analytics
  // type, so these two must not be confused.
  private final Provider<MailAppAnalytics> mailAppAnalyticsProvider;

  private final Provider<RequestArbiter> requestArbiterProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<AccountManagerWrapper> accountManagerWrapperProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  // Yields the ManualAuthResolver type that AuthServiceModule_ProvideManualAuthResolverFactory
  // builds, so the handler depends on a resolver being available.
  private final Provider<ManualAuthResolver> manualAuthResolverProvider;

  // The serverAnalytics name keeps it apart from mailAppAnalyticsProvider. It returns
  // ru.pelraro.serverapi.Analytics, the type that AuthServiceModule_ProvideServerAnalyticsFactory
  // supplies.
  private final Provider<Analytics> serverAnalyticsProvider;

  // Returns a CommandAuthManager even though the field name drops the Command prefix, so match it
  // by type when rewiring.
  private final Provider<CommandAuthManager> authManagerProvider;

  // Every provider parameter has a distinct type, so passing one in the wrong position fails to
  // compile instead of quietly mixing up dependencies.
  public AuthServiceModule_ProvideNoAuthHandlerFactory(AuthServiceModule module, Provider<Context> contextProvider, Provider<MailAppAnalytics> mailAppAnalyticsProvider, Provider<RequestArbiter> requestArbiterProvider, Provider<DataManager> dataManagerProvider, Provider<AccountManagerWrapper> accountManagerWrapperProvider, Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<ManualAuthResolver> manualAuthResolverProvider, Provider<Analytics> serverAnalyticsProvider, Provider<CommandAuthManager> authManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.mailAppAnalyticsProvider = mailAppAnalyticsProvider;
    this.requestArbiterProvider = requestArbiterProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.accountManagerWrapperProvider = accountManagerWrapperProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.manualAuthResolverProvider = manualAuthResolverProvider;
    this.serverAnalyticsProvider = serverAnalyticsProvider;
    this.authManagerProvider = authManagerProvider;
  }

  @Override
  public NoAuthHandler get() {
    // All nine providers are queried on every call, in parameter order from context to
    // authManager. If one throws, the later providers and the module method are not reached.
    return provideNoAuthHandler(module, contextProvider.get(), mailAppAnalyticsProvider.get(), requestArbiterProvider.get(), dataManagerProvider.get(), accountManagerWrapperProvider.get(), configurationRepositoryProvider.get(), manualAuthResolverProvider.get(), serverAnalyticsProvider.get(), authManagerProvider.get());
  }

  public static AuthServiceModule_ProvideNoAuthHandlerFactory create(AuthServiceModule module, Provider<Context> contextProvider, Provider<MailAppAnalytics> mailAppAnalyticsProvider, Provider<RequestArbiter> requestArbiterProvider, Provider<DataManager> dataManagerProvider, Provider<AccountManagerWrapper> accountManagerWrapperProvider, Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<ManualAuthResolver> manualAuthResolverProvider, Provider<Analytics> serverAnalyticsProvider, Provider<CommandAuthManager> authManagerProvider) {
    return new AuthServiceModule_ProvideNoAuthHandlerFactory(module, contextProvider, mailAppAnalyticsProvider, requestArbiterProvider, dataManagerProvider, accountManagerWrapperProvider, configurationRepositoryProvider, manualAuthResolverProvider, serverAnalyticsProvider, authManagerProvider);
  }

  // Static path for callers that already hold the nine values. checkNotNullFromProvides turns a
  // null from the module into a NullPointerException instead of injecting null into dependents.
  public static NoAuthHandler provideNoAuthHandler(AuthServiceModule instance, Context context, MailAppAnalytics mailAppAnalytics, RequestArbiter requestArbiter, DataManager dataManager, AccountManagerWrapper accountManagerWrapper, ConfigurationRepository configurationRepository, ManualAuthResolver manualAuthResolver, Analytics serverAnalytics, CommandAuthManager authManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideNoAuthHandler(context, mailAppAnalytics, requestArbiter, dataManager, accountManagerWrapper, configurationRepository, manualAuthResolver, serverAnalytics, authManager));
  }
}

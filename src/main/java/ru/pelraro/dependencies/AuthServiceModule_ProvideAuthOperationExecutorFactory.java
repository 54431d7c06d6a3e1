/*
 * Supplies an AuthOperationExecutor from a CommandAuthManager, server analytics, a NoAuthHandler
 * and a RequestArbiter. Unlike the AppModule factories, it calls an instance of AuthServiceModule,
 * which is passed in and kept as a field. get() hands that module, along with one value from each
 * provider, to provideAuthOperationExecutor. The result is null-checked and not cached, so every
 * get() asks the module anew.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.processors.auth.NoAuthHandler;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.serverapi.Analytics;
import ru.pelraro.serverapi.CommandAuthManager;

/**
 * A creator of providers for {@link AuthOperationExecutor}, from {@link AuthServiceModule#provideAuthOperationExecutor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthServiceModule_ProvideAuthOperationExecutorFactory implements Factory<AuthOperationExecutor> {
  // The module instance is the object whose method builds the executor; if it is null, get() fails
  // with NullPointerException when provideAuthOperationExecutor calls
  // instance.provideAuthOperationExecutor.
  private final AuthServiceModule module;

  private final Provider<CommandAuthManager> authManagerProvider;

  private final Provider<Analytics> serverAnalyticsProvider;

  private final Provider<NoAuthHandler> noAuthHandlerProvider;

  private final Provider<RequestArbiter> requestArbiterProvider;

  public AuthServiceModule_ProvideAuthOperationExecutorFactory(AuthServiceModule module, Provider<CommandAuthManager> authManagerProvider, Provider<Analytics> serverAnalyticsProvider, Provider<NoAuthHandler> noAuthHandlerProvider, Provider<RequestArbiter> requestArbiterProvider) {
    this.module = module;
    this.authManagerProvider = authManagerProvider;
    this.serverAnalyticsProvider = serverAnalyticsProvider;
    this.noAuthHandlerProvider = noAuthHandlerProvider;
    this.requestArbiterProvider = requestArbiterProvider;
  }

  @Override
  public AuthOperationExecutor get() {
    // Providers are asked left to right, authManager first and requestArbiter last; if one throws,
    // the rest are skipped and no executor is built.
    return provideAuthOperationExecutor(module, authManagerProvider.get(), serverAnalyticsProvider.get(), noAuthHandlerProvider.get(), requestArbiterProvider.get());
  }

  public static AuthServiceModule_ProvideAuthOperationExecutorFactory create(AuthServiceModule module, Provider<CommandAuthManager> authManagerProvider, Provider<Analytics> serverAnalyticsProvider, Provider<NoAuthHandler> noAuthHandlerProvider, Provider<RequestArbiter> requestArbiterProvider) {
    return new AuthServiceModule_ProvideAuthOperationExecutorFactory(module, authManagerProvider, serverAnalyticsProvider, noAuthHandlerProvider, requestArbiterProvider);
  }

  // Static form that takes the module explicitly, so the same building step works without this
  // factory or its providers.
  public static AuthOperationExecutor provideAuthOperationExecutor(AuthServiceModule instance, CommandAuthManager authManager, Analytics serverAnalytics, NoAuthHandler noAuthHandler, RequestArbiter requestArbiter) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthOperationExecutor(authManager, serverAnalytics, noAuthHandler, requestArbiter));
  }
}

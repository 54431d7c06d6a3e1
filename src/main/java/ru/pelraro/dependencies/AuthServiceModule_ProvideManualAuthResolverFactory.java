/*
 * Supplies ManualAuthResolver objects to Dagger's object graph by passing an AccountManagerWrapper
 * and an ActivityLifecycleHandler, taken from their providers, to the module's
 * provideManualAuthResolver. The constructor or create only stores the module and the two
 * providers, and nothing is resolved at that point. Each get call asks both providers again and
 * calls the module again, because this class caches nothing.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.logic.processors.auth.ManualAuthResolver;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;

/**
 * A creator of providers for {@link ManualAuthResolver}, from {@link AuthServiceModule#provideManualAuthResolver}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthServiceModule_ProvideManualAuthResolverFactory implements Factory<ManualAuthResolver> {
  // provideManualAuthResolver is an instance method, so the module object has to be kept and
  // passed to the static helper.
  private final AuthServiceModule module;

  // Queried on every get call, not when the factory is built.
  private final Provider<AccountManagerWrapper> accountManagerWrapperProvider;

  private final Provider<ActivityLifecycleHandler> activityLifecycleHandlerProvider;

  public AuthServiceModule_ProvideManualAuthResolverFactory(AuthServiceModule module, Provider<AccountManagerWrapper> accountManagerWrapperProvider, Provider<ActivityLifecycleHandler> activityLifecycleHandlerProvider) {
    this.module = module;
    this.accountManagerWrapperProvider = accountManagerWrapperProvider;
    this.activityLifecycleHandlerProvider = activityLifecycleHandlerProvider;
  }

  @Override
  public ManualAuthResolver get() {
    // Java evaluates arguments left to right, so the account wrapper is fetched before the
    // lifecycle handler. If either provider throws, the module method is never reached.
    return provideManualAuthResolver(module, accountManagerWrapperProvider.get(), activityLifecycleHandlerProvider.get());
  }

  public static AuthServiceModule_ProvideManualAuthResolverFactory create(AuthServiceModule module, Provider<AccountManagerWrapper> accountManagerWrapperProvider, Provider<ActivityLifecycleHandler> activityLifecycleHandlerProvider) {
    return new AuthServiceModule_ProvideManualAuthResolverFactory(module, accountManagerWrapperProvider, activityLifecycleHandlerProvider);
  }

  // Static entry point for callers that already hold the resolved values. checkNotNullFromProvides
  // throws a NullPointerException if the module method returns null, so a null resolver is never
  // handed on.
  public static ManualAuthResolver provideManualAuthResolver(AuthServiceModule instance, AccountManagerWrapper accountManagerWrapper, ActivityLifecycleHandler activityLifecycleHandler) {
    return Preconditions.checkNotNullFromProvides(instance.provideManualAuthResolver(accountManagerWrapper, activityLifecycleHandler));
  }
}

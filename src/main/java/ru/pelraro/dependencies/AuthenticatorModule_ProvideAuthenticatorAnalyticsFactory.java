/*
 * Turns a MailAnalytics into the auth-layer Analytics by calling provideAnalytics on a module
 * object that the caller hands in. Most factories here reach a shared module INSTANCE; this one
 * does not. get() fetches the MailAnalytics lazily, and the static helper null-checks the module's
 * answer.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.auth.Analytics;

/**
 * A creator of providers for {@link Analytics}, from {@link AuthenticatorModule#provideAnalytics}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthenticatorModule_ProvideAuthenticatorAnalyticsFactory implements Factory<Analytics> {
  // Module object that the binding method runs on. If it is null, get() fails with a
  // NullPointerException at the instance call.
  private final AuthenticatorModule module;

  private final Provider<MailAnalytics> analyticsProvider;

  public AuthenticatorModule_ProvideAuthenticatorAnalyticsFactory(AuthenticatorModule module, Provider<MailAnalytics> analyticsProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
  }

  // Resolves the MailAnalytics again on every call and passes it, with the stored module, to the
  // static helper.
  @Override
  public Analytics get() {
    return provideAuthenticatorAnalytics(module, analyticsProvider.get());
  }

  public static AuthenticatorModule_ProvideAuthenticatorAnalyticsFactory create(AuthenticatorModule module, Provider<MailAnalytics> analyticsProvider) {
    return new AuthenticatorModule_ProvideAuthenticatorAnalyticsFactory(module, analyticsProvider);
  }

  // Takes the module explicitly so it can be called without building a factory. A null result from
  // provideAnalytics is turned into a NullPointerException.
  public static Analytics provideAuthenticatorAnalytics(AuthenticatorModule instance, MailAnalytics analytics) {
    return Preconditions.checkNotNullFromProvides(instance.provideAnalytics(analytics));
  }
}

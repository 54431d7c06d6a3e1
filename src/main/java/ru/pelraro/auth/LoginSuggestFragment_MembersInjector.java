/*
 * Fills LoginSuggestFragment's one injected field: injectMembers takes an Analytics from the
 * provider and hands it to the public static injectAnalytics, which only assigns it.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

/**
 * Dagger-generated injector that sets LoginSuggestFragment's analytics field directly, so
 * it must not be private.
 */
@QualifierMetadata
@DaggerGenerated
public final class LoginSuggestFragment_MembersInjector implements MembersInjector<LoginSuggestFragment> {
  private final Provider<Analytics> analyticsProvider;

  public LoginSuggestFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(LoginSuggestFragment instance) {
    // The provider is asked on every injection, so whether fragments share one Analytics depends
    // on how it is scoped, not on this class.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.auth.LoginSuggestFragment.analytics")
  public static void injectAnalytics(LoginSuggestFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}

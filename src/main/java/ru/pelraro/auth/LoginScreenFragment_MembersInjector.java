/*
 * Injects LoginScreenFragment's analytics. The provider is kept from construction, and
 * injectMembers takes one value per call and hands it to the static setter, which is also callable
 * alone.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

/**
 * Sets the injected field of LoginScreenFragment: the sign-in analytics.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginScreenFragment_MembersInjector implements MembersInjector<LoginScreenFragment> {
  private final Provider<Analytics> analyticsProvider;

  public LoginScreenFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<LoginScreenFragment> create(Provider<Analytics> analyticsProvider) {
    return new LoginScreenFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(LoginScreenFragment instance) {
    // A fresh get on each call; which instance comes back is decided by the provider's binding
    // scope.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.auth.LoginScreenFragment.analytics")
  public static void injectAnalytics(LoginScreenFragment instance, Analytics analytics) {
    // Direct assignment, so LoginScreenFragment's analytics field must stay visible to this
    // package.
    instance.analytics = analytics;
  }
}

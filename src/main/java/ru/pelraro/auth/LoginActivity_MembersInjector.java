/*
 * The analytics provider is stored at construction, and each injectMembers call gets one value and
 * passes it to the static setter. The setter can be used alone to set the field.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

/**
 * Sets the injected field of LoginActivity: the sign-in analytics.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<Analytics> analyticsProvider;

  public LoginActivity_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<Analytics> analyticsProvider) {
    return new LoginActivity_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Fetches from the provider each time; the sharing of instances follows the provider's scope.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.auth.LoginActivity.analytics")
  public static void injectAnalytics(LoginActivity instance, Analytics analytics) {
    // Field write from this package; LoginActivity's analytics field must not become private.
    instance.analytics = analytics;
  }
}

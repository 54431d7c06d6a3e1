/*
 * Fills MailLoginFragment's single injected field, analytics; injectMembers draws it from the
 * provider and the static injectAnalytics assigns it.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

/**
 * Sets the injected field of MailLoginFragment: the sign-in analytics.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MailLoginFragment_MembersInjector implements MembersInjector<MailLoginFragment> {
  private final Provider<Analytics> analyticsProvider;

  public MailLoginFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  // Factory for the injector; it only wraps the provider, and nothing is fetched until
  // injectMembers runs.
  public static MembersInjector<MailLoginFragment> create(Provider<Analytics> analyticsProvider) {
    return new MailLoginFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(MailLoginFragment instance) {
    // Must run before any sign-in answer arrives, since onAuthResult and onAuthorizeComplete call
    // analytics without a null check.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.auth.MailLoginFragment.analytics")
  public static void injectAnalytics(MailLoginFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}

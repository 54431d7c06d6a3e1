/*
 * Fills OAuthAccessTokenFragment's injected field. injectMembers takes an Analytics from the
 * provider on each call and hands it to the static injectAnalytics, which writes the field. The
 * static method can also be used when an Analytics instance is already at hand.
 */
package ru.pelraro.auth.webview;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import ru.pelraro.auth.Analytics;

/**
 * Dagger-generated injector that sets OAuthAccessTokenFragment's analytics field directly, so
 * it must not be private.
 */
@QualifierMetadata
@DaggerGenerated
public final class OAuthAccessTokenFragment_MembersInjector implements MembersInjector<OAuthAccessTokenFragment> {
  /**
   * Asked once per injectMembers call; whether it returns a shared instance depends on how
   * Analytics is bound.
   */
  private final Provider<Analytics> analyticsProvider;

  public OAuthAccessTokenFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(OAuthAccessTokenFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * The annotation names the exact field that this method writes.
   */
  @InjectedFieldSignature("ru.pelraro.auth.webview.OAuthAccessTokenFragment.analytics")
  public static void injectAnalytics(OAuthAccessTokenFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}

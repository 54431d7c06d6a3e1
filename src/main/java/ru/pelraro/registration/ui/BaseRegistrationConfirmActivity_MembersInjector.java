/*
 * Dagger-generated injector for BaseRegistrationConfirmActivity that fills three fields from
 * separate providers. The VK Connect sign-in delegate and the auth Analytics are declared in the
 * BaseAuthActivity superclass, so they are set through that class's static injector helpers. The
 * activity's own analytics field is then set by injectAnalytics here. Each provider is asked for a
 * value on every injectMembers call.
 */
package ru.pelraro.registration.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.BaseAuthActivity_MembersInjector;
import ru.pelraro.auth.webview.VKConnectSignInDelegate;

@QualifierMetadata
@DaggerGenerated
public final class BaseRegistrationConfirmActivity_MembersInjector implements MembersInjector<BaseRegistrationConfirmActivity> {
  private final Provider<VKConnectSignInDelegate> mVKConnectSignInDelegateProvider;

  /**
   * Kept apart from analyticsProvider because it fills the superclass's Analytics field; the two
   * may be backed by the same binding.
   */
  private final Provider<Analytics> authAnalyticsProvider;

  private final Provider<Analytics> analyticsProvider;

  public BaseRegistrationConfirmActivity_MembersInjector(
      Provider<VKConnectSignInDelegate> mVKConnectSignInDelegateProvider,
      Provider<Analytics> authAnalyticsProvider, Provider<Analytics> analyticsProvider) {
    this.mVKConnectSignInDelegateProvider = mVKConnectSignInDelegateProvider;
    this.authAnalyticsProvider = authAnalyticsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BaseRegistrationConfirmActivity> create(
      Provider<VKConnectSignInDelegate> mVKConnectSignInDelegateProvider,
      Provider<Analytics> authAnalyticsProvider, Provider<Analytics> analyticsProvider) {
    return new BaseRegistrationConfirmActivity_MembersInjector(mVKConnectSignInDelegateProvider, authAnalyticsProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(BaseRegistrationConfirmActivity instance) {
    // Superclass fields are injected first, then this class's own field, in declaration order up
    // the hierarchy.
    BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance, mVKConnectSignInDelegateProvider.get());
    BaseAuthActivity_MembersInjector.injectAnalytics(instance, authAnalyticsProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.registration.ui.BaseRegistrationConfirmActivity.analytics")
  public static void injectAnalytics(BaseRegistrationConfirmActivity instance,
      Analytics analytics) {
    // Assigns the package-visible field directly, which is why analytics in the activity is not
    // private.
    instance.analytics = analytics;
  }
}

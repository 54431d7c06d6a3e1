/*
 * Fills the four injectable fields of a ConfirmationActivity, one field per provider held here.
 * The static create factory does the same as the constructor. Each injectMembers call asks every
 * provider for a value and writes it into the activity. Base-class fields are filled first,
 * through the injectors of the parent classes. The activity's own analytics field is written last.
 * Three providers all supply Analytics, but each one feeds a different field at a different level
 * of the class hierarchy, so they must not be swapped.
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

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ConfirmationActivity_MembersInjector implements MembersInjector<ConfirmationActivity> {
  // Supplies the sign-in delegate field that is declared on the auth base activity.
  private final Provider<VKConnectSignInDelegate> vkConnectSignInDelegateProvider;

  private final Provider<Analytics> analyticsProvider;

  // Feeds the analytics field of the registration-confirm base activity, not this class's own
  // field.
  private final Provider<Analytics> baseRegistrationConfirmAnalyticsProvider;

  private final Provider<Analytics> confirmationAnalyticsProvider;

  public ConfirmationActivity_MembersInjector(
      Provider<VKConnectSignInDelegate> vkConnectSignInDelegateProvider,
      Provider<Analytics> analyticsProvider,
      Provider<Analytics> baseRegistrationConfirmAnalyticsProvider,
      Provider<Analytics> confirmationAnalyticsProvider) {
    this.vkConnectSignInDelegateProvider = vkConnectSignInDelegateProvider;
    this.analyticsProvider = analyticsProvider;
    this.baseRegistrationConfirmAnalyticsProvider = baseRegistrationConfirmAnalyticsProvider;
    this.confirmationAnalyticsProvider = confirmationAnalyticsProvider;
  }

  public static MembersInjector<ConfirmationActivity> create(
      Provider<VKConnectSignInDelegate> vkConnectSignInDelegateProvider,
      Provider<Analytics> analyticsProvider,
      Provider<Analytics> baseRegistrationConfirmAnalyticsProvider,
      Provider<Analytics> confirmationAnalyticsProvider) {
    return new ConfirmationActivity_MembersInjector(vkConnectSignInDelegateProvider, analyticsProvider, baseRegistrationConfirmAnalyticsProvider, confirmationAnalyticsProvider);
  }

  // The annotation names the one field this static setter writes. Callers that already hold a
  // value can use it without building an injector. Because the field is assigned directly, it must
  // stay visible to this package.
  @InjectedFieldSignature("ru.pelraro.registration.ui.ConfirmationActivity.analytics")
  public static void injectAnalytics(ConfirmationActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  @Override
  public void injectMembers(ConfirmationActivity instance) {
    // Each get() call happens once per injection, so whether two activities share an instance
    // depends on how each provider is scoped. Each line writes a different field.
    BaseAuthActivity_MembersInjector.injectVkConnectSignInDelegate(instance, vkConnectSignInDelegateProvider.get());
    BaseAuthActivity_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    BaseRegistrationConfirmActivity_MembersInjector.injectAnalytics(instance, baseRegistrationConfirmAnalyticsProvider.get());
    injectAnalytics(instance, confirmationAnalyticsProvider.get());
  }
}

/*
 * Keeps a Provider for the analytics object. On each injectMembers call it takes one value from
 * the provider and writes it into the activity through the static field setter. That setter
 * assigns the field directly, so the field must be reachable from this package and cannot be
 * private.
 */
package ru.pelraro.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;

/**
 * Sets the injected fields of NotificationPermissionActivity; each static method writes the one field its signature
 * annotation names.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NotificationPermissionActivity_MembersInjector implements MembersInjector<NotificationPermissionActivity> {
  // Held unresolved until injection, so creating the injector creates no analytics object.
  private final Provider<MailAppAnalytics> mailAppAnalyticsProvider;

  public NotificationPermissionActivity_MembersInjector(Provider<MailAppAnalytics> mailAppAnalyticsProvider) {
    this.mailAppAnalyticsProvider = mailAppAnalyticsProvider;
  }

  public static MembersInjector<NotificationPermissionActivity> create(Provider<MailAppAnalytics> mailAppAnalyticsProvider) {
    return new NotificationPermissionActivity_MembersInjector(mailAppAnalyticsProvider);
  }

  @Override
  public void injectMembers(NotificationPermissionActivity instance) {
    // The provider is asked anew for every activity instance injected.
    injectMailAppAnalytics(instance, mailAppAnalyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.ui.NotificationPermissionActivity.mailAppAnalytics")
  public static void injectMailAppAnalytics(NotificationPermissionActivity instance, MailAppAnalytics mailAppAnalytics) {
    instance.mailAppAnalytics = mailAppAnalytics;
  }
}

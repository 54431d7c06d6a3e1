/*
 * Writes the analytics into a BaseSdkAuthActivity. The provider is kept at construction, and each
 * injectMembers call takes one value from it and passes it to the static setter.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

/**
 * Sets the injected fields of BaseSdkAuthActivity; each static method writes the one field its signature
 * annotation names.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseSdkAuthActivity_MembersInjector implements MembersInjector<BaseSdkAuthActivity> {
  private final Provider<Analytics> analyticsProvider;

  public BaseSdkAuthActivity_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BaseSdkAuthActivity> create(Provider<Analytics> analyticsProvider) {
    return new BaseSdkAuthActivity_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(BaseSdkAuthActivity instance) {
    // Provider asked on every call; repeated injection may or may not yield the same analytics,
    // depending on its scope.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.auth.BaseSdkAuthActivity.analytics")
  public static void injectAnalytics(BaseSdkAuthActivity instance, Analytics analytics) {
    // Assigns the field directly, so the activity's analytics field must stay non-private.
    instance.analytics = analytics;
  }
}

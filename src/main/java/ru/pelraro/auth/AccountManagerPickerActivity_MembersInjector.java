/*
 * Dagger's field injector for AccountManagerPickerActivity holds an Analytics provider. When it
 * injects an instance, it takes a value from the provider and writes it into the activity's
 * analytics field. The static create and injectAnalytics methods let generated components build
 * the injector or set the field directly.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

/**
 * Sets the injected fields of AccountManagerPickerActivity; each static method writes the one field its signature
 * annotation names.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AccountManagerPickerActivity_MembersInjector implements MembersInjector<AccountManagerPickerActivity> {
  private final Provider<Analytics> analyticsProvider;

  public AccountManagerPickerActivity_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<AccountManagerPickerActivity> create(Provider<Analytics> analyticsProvider) {
    return new AccountManagerPickerActivity_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(AccountManagerPickerActivity instance) {
    // A new get happens on each injection, so whether activities share one Analytics depends on
    // the provider's binding.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.auth.AccountManagerPickerActivity.analytics")
  public static void injectAnalytics(AccountManagerPickerActivity instance, Analytics analytics) {
    // This is a direct field write, so the field cannot be private.
    instance.analytics = analytics;
  }
}

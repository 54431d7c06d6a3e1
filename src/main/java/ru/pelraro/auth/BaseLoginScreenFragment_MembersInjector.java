/*
 * Gives a BaseLoginScreenFragment its analytics from a provider stored at construction. Each
 * injectMembers call gets one value from the provider and writes it through the static setter,
 * which also works alone.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

/**
 * Sets the injected fields of BaseLoginScreenFragment; each static method writes the one field its signature
 * annotation names.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseLoginScreenFragment_MembersInjector implements MembersInjector<BaseLoginScreenFragment> {
  private final Provider<Analytics> analyticsProvider;

  public BaseLoginScreenFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BaseLoginScreenFragment> create(Provider<Analytics> analyticsProvider) {
    return new BaseLoginScreenFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(BaseLoginScreenFragment instance) {
    // A new get on every call, so a fragment injected again takes whatever instance the provider's
    // scope yields then.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.auth.BaseLoginScreenFragment.analytics")
  public static void injectAnalytics(BaseLoginScreenFragment instance, Analytics analytics) {
    // Direct field write; the analytics field must stay visible to this package.
    instance.analytics = analytics;
  }
}

/*
 * Sets the analytics field of a ConfirmationQuestionFragment, using the single Analytics provider
 * passed to create or the constructor. On each injectMembers call the provider is asked for a
 * value. The static injectAnalytics then assigns that value. The same setter is usable on its own
 * with a value obtained elsewhere.
 */
package ru.pelraro.registration.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.Analytics;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ConfirmationQuestionFragment_MembersInjector implements MembersInjector<ConfirmationQuestionFragment> {
  private final Provider<Analytics> analyticsProvider;

  public ConfirmationQuestionFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ConfirmationQuestionFragment> create(
      Provider<Analytics> analyticsProvider) {
    return new ConfirmationQuestionFragment_MembersInjector(analyticsProvider);
  }

  @InjectedFieldSignature("ru.pelraro.registration.ui.ConfirmationQuestionFragment.analytics")
  public static void injectAnalytics(ConfirmationQuestionFragment instance, Analytics analytics) {
    // The target field is written directly, so it has to stay visible to this package.
    instance.analytics = analytics;
  }

  @Override
  public void injectMembers(ConfirmationQuestionFragment instance) {
    // The provider is queried once per injected fragment.
    injectAnalytics(instance, analyticsProvider.get());
  }
}

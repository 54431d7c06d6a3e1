/*
 * Dagger members injector that fills the fragment's analytics and configurationRepository fields.
 * injectMembers pulls a value from each provider in turn and writes it through the matching static
 * setter. The setters are public static, so a single field can be set without an injector
 * instance. The providers are fixed at construction, so whether each get returns a shared or a new
 * instance depends on how they are bound.
 */
package ru.pelraro.ui.auth.universal;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;

@DaggerGenerated
@QualifierMetadata
public final class LeelooUniversalLoginScreenFragment_MembersInjector implements MembersInjector<LeelooUniversalLoginScreenFragment> {
  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  public LeelooUniversalLoginScreenFragment_MembersInjector(Provider<MailAppAnalytics> analyticsProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider) {
    this.analyticsProvider = analyticsProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  @Override
  public void injectMembers(LeelooUniversalLoginScreenFragment instance) {
    // Analytics is requested and assigned before the configuration repository; if a provider
    // throws, the fields after it stay unset.
    injectAnalytics(instance, analyticsProvider.get());
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.ui.auth.universal.LeelooUniversalLoginScreenFragment.analytics")
  public static void injectAnalytics(LeelooUniversalLoginScreenFragment instance,
      MailAppAnalytics analytics) {
    instance.analytics = analytics;
  }

  @InjectedFieldSignature("ru.pelraro.ui.auth.universal.LeelooUniversalLoginScreenFragment.configurationRepository")
  public static void injectConfigurationRepository(LeelooUniversalLoginScreenFragment instance,
      ConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }
}

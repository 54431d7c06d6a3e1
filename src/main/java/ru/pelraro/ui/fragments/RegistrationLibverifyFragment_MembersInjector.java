/*
 * Fills the two injected fields of RegistrationLibverifyFragment from providers. injectMembers
 * asks each provider for a value at the moment of the call and passes it to the matching static
 * setter. The static setters are public and can be called on their own with values taken from
 * elsewhere.
 */
package ru.pelraro.ui.fragments;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;

/**
 * Dagger-generated injector that sets RegistrationLibverifyFragment's mailAppAnalytics and configurationRepository fields directly, so
 * they must not be private.
 */
@QualifierMetadata
@DaggerGenerated
public final class RegistrationLibverifyFragment_MembersInjector implements MembersInjector<RegistrationLibverifyFragment> {
  private final Provider<MailAppAnalytics> mailAppAnalyticsProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  public RegistrationLibverifyFragment_MembersInjector(Provider<MailAppAnalytics> mailAppAnalyticsProvider, Provider<ConfigurationRepository> configurationRepositoryProvider) {
    this.mailAppAnalyticsProvider = mailAppAnalyticsProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  @Override
  public void injectMembers(RegistrationLibverifyFragment instance) {
    // Each call asks the provider again, so whether two fragments share one instance depends on
    // the provider's scope, not on this class.
    injectMailAppAnalytics(instance, mailAppAnalyticsProvider.get());
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
  }

  /**
   * The annotation records the fully qualified field this setter writes; it has to name the same
   * field that the assignment below writes.
   */
  @InjectedFieldSignature("ru.pelraro.ui.fragments.RegistrationLibverifyFragment.mailAppAnalytics")
  public static void injectMailAppAnalytics(RegistrationLibverifyFragment instance, MailAppAnalytics mailAppAnalytics) {
    instance.mailAppAnalytics = mailAppAnalytics;
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.RegistrationLibverifyFragment.configurationRepository")
  public static void injectConfigurationRepository(RegistrationLibverifyFragment instance, ConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }
}

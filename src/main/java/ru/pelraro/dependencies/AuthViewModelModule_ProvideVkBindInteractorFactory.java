/*
 * Supplies VkBindInteractor for Dagger by passing seven dependencies to
 * AuthViewModelModule.INSTANCE.provideVkBindInteractor. The inputs are configuration, a
 * MailFeatureProvider, a VkAccountProvider, the DataManager, the account wrapper, a
 * CredentialsExchanger and interactor analytics. They match the VKID bind-promo factory's inputs
 * minus SharedPreferencesProvider, but MailFeatureProvider comes second here rather than sixth.
 * Providers are stored at construction and resolved in that order on each get, with no caching.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractor;
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;
import ru.pelraro.util.feature.MailFeatureProvider;
import ru.pelraro.util.vk_account.VkAccountProvider;

/**
 * A creator of providers for {@link VkBindInteractor}, from {@link AuthViewModelModule#provideVkBindInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthViewModelModule_ProvideVkBindInteractorFactory implements Factory<VkBindInteractor> {
  // Configuration source, resolved first on each get.
  private final Provider<ConfigurationRepository> configRepoProvider;

  // Its second position differs from the promo factory's ordering, so do not copy parameter lists
  // between the two without checking.
  private final Provider<MailFeatureProvider> mailFeatureProviderProvider;

  // The doubled name is the VkAccountProvider type plus the Provider wrapper: this field's get
  // returns a VkAccountProvider.
  private final Provider<VkAccountProvider> vkAccountProviderProvider;

  private final Provider<DataManager> dataManagerProvider;

  // Returns an AccountManagerWrapper despite its shorter name.
  private final Provider<AccountManagerWrapper> accountManagerProvider;

  // Yields the type that AuthViewModelModule_ProvideCredentialsExchangerFactory supplies.
  private final Provider<CredentialsExchanger> credentialsExchangerProvider;

  // Resolved last, so it is not queried if an earlier provider throws.
  private final Provider<InteractorAnalyticsProvider> analyticsProviderProvider;

  // All seven provider types are distinct, so a misplaced argument fails to compile. Keep this
  // order aligned with create and the static helper when adding a dependency.
  public AuthViewModelModule_ProvideVkBindInteractorFactory(Provider<ConfigurationRepository> configRepoProvider, Provider<MailFeatureProvider> mailFeatureProviderProvider, Provider<VkAccountProvider> vkAccountProviderProvider, Provider<DataManager> dataManagerProvider, Provider<AccountManagerWrapper> accountManagerProvider, Provider<CredentialsExchanger> credentialsExchangerProvider, Provider<InteractorAnalyticsProvider> analyticsProviderProvider) {
    this.configRepoProvider = configRepoProvider;
    this.mailFeatureProviderProvider = mailFeatureProviderProvider;
    this.vkAccountProviderProvider = vkAccountProviderProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.credentialsExchangerProvider = credentialsExchangerProvider;
    this.analyticsProviderProvider = analyticsProviderProvider;
  }

  @Override
  public VkBindInteractor get() {
    // Providers are queried left to right in field order. A failure in any one stops the remaining
    // lookups and the module call.
    return provideVkBindInteractor(configRepoProvider.get(), mailFeatureProviderProvider.get(), vkAccountProviderProvider.get(), dataManagerProvider.get(), accountManagerProvider.get(), credentialsExchangerProvider.get(), analyticsProviderProvider.get());
  }

  public static AuthViewModelModule_ProvideVkBindInteractorFactory create(Provider<ConfigurationRepository> configRepoProvider, Provider<MailFeatureProvider> mailFeatureProviderProvider, Provider<VkAccountProvider> vkAccountProviderProvider, Provider<DataManager> dataManagerProvider, Provider<AccountManagerWrapper> accountManagerProvider, Provider<CredentialsExchanger> credentialsExchangerProvider, Provider<InteractorAnalyticsProvider> analyticsProviderProvider) {
    return new AuthViewModelModule_ProvideVkBindInteractorFactory(configRepoProvider, mailFeatureProviderProvider, vkAccountProviderProvider, dataManagerProvider, accountManagerProvider, credentialsExchangerProvider, analyticsProviderProvider);
  }

  // Static form for callers that already hold the seven values. checkNotNullFromProvides throws a
  // NullPointerException on a null module result.
  public static VkBindInteractor provideVkBindInteractor(ConfigurationRepository configRepo, MailFeatureProvider mailFeatureProvider, VkAccountProvider vkAccountProvider, DataManager dataManager, AccountManagerWrapper accountManager, CredentialsExchanger credentialsExchanger, InteractorAnalyticsProvider analyticsProvider) {
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideVkBindInteractor(configRepo, mailFeatureProvider, vkAccountProvider, dataManager, accountManager, credentialsExchanger, analyticsProvider));
  }
}

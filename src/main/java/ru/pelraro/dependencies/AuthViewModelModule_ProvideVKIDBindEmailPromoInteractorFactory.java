/*
 * Supplies VKIDBindEmailPromoInteractor for Dagger by passing eight dependencies to
 * AuthViewModelModule.INSTANCE.provideVKIDBindEmailPromoInteractor. The eight are configuration, a
 * VkAccountProvider, the DataManager, the account wrapper, a CredentialsExchanger, a
 * MailFeatureProvider, a SharedPreferencesProvider and interactor analytics. Several of these are
 * types produced by the sibling AuthViewModelModule factories, so this interactor sits at the end
 * of that chain. The constructor only stores the providers, and each get resolves all eight in
 * declaration order and calls the module again, with no caching here.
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
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor;
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;
import ru.pelraro.util.feature.MailFeatureProvider;
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider;
import ru.pelraro.util.vk_account.VkAccountProvider;

/**
 * A creator of providers for {@link VKIDBindEmailPromoInteractor}, from {@link AuthViewModelModule#provideVKIDBindEmailPromoInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthViewModelModule_ProvideVKIDBindEmailPromoInteractorFactory implements Factory<VKIDBindEmailPromoInteractor> {
  // Configuration source. It is resolved first on each get.
  private final Provider<ConfigurationRepository> configRepoProvider;

  // The doubled name is the VkAccountProvider type plus the Provider wrapper: this field's get
  // returns a VkAccountProvider.
  private final Provider<VkAccountProvider> vkAccountProviderProvider;

  private final Provider<DataManager> dataManagerProvider;

  // Returns an AccountManagerWrapper even though the name says accountManager, so match it by type
  // when rewiring.
  private final Provider<AccountManagerWrapper> accountManagerProvider;

  // Yields the type that AuthViewModelModule_ProvideCredentialsExchangerFactory supplies.
  private final Provider<CredentialsExchanger> credentialsExchangerProvider;

  // Yields the MailFeatureProvider built from a Context and a DataManager by its own factory.
  private final Provider<MailFeatureProvider> mailFeatureProviderProvider;

  // This input is present here but absent from the otherwise similar VkBindInteractor factory.
  private final Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider;

  // Resolved last, so it is skipped if any earlier provider throws.
  private final Provider<InteractorAnalyticsProvider> analyticsProviderProvider;

  // Every provider parameter has a distinct type, so an argument out of order fails to compile.
  // Still, keep this order in sync with create and the static helper when adding a dependency.
  public AuthViewModelModule_ProvideVKIDBindEmailPromoInteractorFactory(Provider<ConfigurationRepository> configRepoProvider, Provider<VkAccountProvider> vkAccountProviderProvider, Provider<DataManager> dataManagerProvider, Provider<AccountManagerWrapper> accountManagerProvider, Provider<CredentialsExchanger> credentialsExchangerProvider, Provider<MailFeatureProvider> mailFeatureProviderProvider, Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider, Provider<InteractorAnalyticsProvider> analyticsProviderProvider) {
    this.configRepoProvider = configRepoProvider;
    this.vkAccountProviderProvider = vkAccountProviderProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.credentialsExchangerProvider = credentialsExchangerProvider;
    this.mailFeatureProviderProvider = mailFeatureProviderProvider;
    this.sharedPreferencesProviderProvider = sharedPreferencesProviderProvider;
    this.analyticsProviderProvider = analyticsProviderProvider;
  }

  @Override
  public VKIDBindEmailPromoInteractor get() {
    // The eight providers are queried left to right in field order. An exception from any of them
    // prevents the remaining lookups and the module call.
    return provideVKIDBindEmailPromoInteractor(configRepoProvider.get(), vkAccountProviderProvider.get(), dataManagerProvider.get(), accountManagerProvider.get(), credentialsExchangerProvider.get(), mailFeatureProviderProvider.get(), sharedPreferencesProviderProvider.get(), analyticsProviderProvider.get());
  }

  // Alternative to the constructor with the same parameter list. It adds nothing beyond
  // constructing the factory.
  public static AuthViewModelModule_ProvideVKIDBindEmailPromoInteractorFactory create(Provider<ConfigurationRepository> configRepoProvider, Provider<VkAccountProvider> vkAccountProviderProvider, Provider<DataManager> dataManagerProvider, Provider<AccountManagerWrapper> accountManagerProvider, Provider<CredentialsExchanger> credentialsExchangerProvider, Provider<MailFeatureProvider> mailFeatureProviderProvider, Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider, Provider<InteractorAnalyticsProvider> analyticsProviderProvider) {
    return new AuthViewModelModule_ProvideVKIDBindEmailPromoInteractorFactory(configRepoProvider, vkAccountProviderProvider, dataManagerProvider, accountManagerProvider, credentialsExchangerProvider, mailFeatureProviderProvider, sharedPreferencesProviderProvider, analyticsProviderProvider);
  }

  // Static form for callers that already hold all eight values. checkNotNullFromProvides throws a
  // NullPointerException if the module returns null.
  public static VKIDBindEmailPromoInteractor provideVKIDBindEmailPromoInteractor(ConfigurationRepository configRepo, VkAccountProvider vkAccountProvider, DataManager dataManager, AccountManagerWrapper accountManager, CredentialsExchanger credentialsExchanger, MailFeatureProvider mailFeatureProvider, SharedPreferencesProvider sharedPreferencesProvider, InteractorAnalyticsProvider analyticsProvider) {
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideVKIDBindEmailPromoInteractor(configRepo, vkAccountProvider, dataManager, accountManager, credentialsExchanger, mailFeatureProvider, sharedPreferencesProvider, analyticsProvider));
  }
}

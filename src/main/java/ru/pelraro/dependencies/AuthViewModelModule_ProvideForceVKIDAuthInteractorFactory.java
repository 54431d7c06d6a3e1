/*
 * Supplies ForceVKIDAuthInteractor for Dagger by combining configuration, a VkSdkProvider and a
 * CredentialsExchanger through AuthViewModelModule.INSTANCE.provideForceVKIDAuthInteractor. The
 * exchanger is the type that AuthViewModelModule_ProvideCredentialsExchangerFactory supplies. The
 * three providers are stored at construction and resolved in order on each get. Nothing is cached
 * here.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider;

/**
 * A creator of providers for {@link ForceVKIDAuthInteractor}, from {@link AuthViewModelModule#provideForceVKIDAuthInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthViewModelModule_ProvideForceVKIDAuthInteractorFactory implements Factory<ForceVKIDAuthInteractor> {
  // Configuration source. It is resolved first on each get call.
  private final Provider<ConfigurationRepository> configRepoProvider;

  // The doubled name is the VkSdkProvider type plus the Provider wrapper: this field's get returns
  // a VkSdkProvider, not an SDK object.
  private final Provider<VkSdkProvider> vkSdkProviderProvider;

  // Yields the exchanger that the module method receives as its third argument.
  private final Provider<CredentialsExchanger> credentialsExchangerProvider;

  public AuthViewModelModule_ProvideForceVKIDAuthInteractorFactory(Provider<ConfigurationRepository> configRepoProvider, Provider<VkSdkProvider> vkSdkProviderProvider, Provider<CredentialsExchanger> credentialsExchangerProvider) {
    this.configRepoProvider = configRepoProvider;
    this.vkSdkProviderProvider = vkSdkProviderProvider;
    this.credentialsExchangerProvider = credentialsExchangerProvider;
  }

  @Override
  public ForceVKIDAuthInteractor get() {
    // Resolution order is configuration, then the SDK provider, then the exchanger. An exception
    // from one stops the rest, and the module method is not called.
    return provideForceVKIDAuthInteractor(configRepoProvider.get(), vkSdkProviderProvider.get(), credentialsExchangerProvider.get());
  }

  public static AuthViewModelModule_ProvideForceVKIDAuthInteractorFactory create(Provider<ConfigurationRepository> configRepoProvider, Provider<VkSdkProvider> vkSdkProviderProvider, Provider<CredentialsExchanger> credentialsExchangerProvider) {
    return new AuthViewModelModule_ProvideForceVKIDAuthInteractorFactory(configRepoProvider, vkSdkProviderProvider, credentialsExchangerProvider);
  }

  // Static form for callers that already hold the three values. The module's result goes through
  // checkNotNullFromProvides, which throws a NullPointerException on null.
  public static ForceVKIDAuthInteractor provideForceVKIDAuthInteractor(ConfigurationRepository configRepo, VkSdkProvider vkSdkProvider, CredentialsExchanger credentialsExchanger) {
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideForceVKIDAuthInteractor(configRepo, vkSdkProvider, credentialsExchanger));
  }
}

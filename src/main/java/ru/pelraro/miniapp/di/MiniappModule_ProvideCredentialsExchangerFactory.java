/*
 * Builds the credentials exchanger for injection: get() pulls a UrlProvider from its provider and
 * hands it to the module's createCredentialsExchanger. A null result fails instead of being
 * injected. The static create and provide methods let a component build the factory, or the
 * exchanger itself, directly.
 */
package ru.pelraro.miniapp.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider;

/**
 * A creator of providers for {@link CredentialsExchanger}, from {@link MiniappModule#createCredentialsExchanger}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MiniappModule_ProvideCredentialsExchangerFactory implements Factory<CredentialsExchanger> {
  private final Provider<UrlProvider> urlProviderProvider;

  public MiniappModule_ProvideCredentialsExchangerFactory(Provider<UrlProvider> urlProviderProvider) {
    this.urlProviderProvider = urlProviderProvider;
  }

  @Override
  public CredentialsExchanger get() {
    // Nothing is kept between calls: each get() fetches the UrlProvider again and asks the module
    // for a new result.
    return provideCredentialsExchanger(urlProviderProvider.get());
  }

  public static MiniappModule_ProvideCredentialsExchangerFactory create(Provider<UrlProvider> urlProviderProvider) {
    return new MiniappModule_ProvideCredentialsExchangerFactory(urlProviderProvider);
  }

  public static CredentialsExchanger provideCredentialsExchanger(UrlProvider urlProvider) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(MiniappModule.INSTANCE.createCredentialsExchanger(urlProvider));
  }
}

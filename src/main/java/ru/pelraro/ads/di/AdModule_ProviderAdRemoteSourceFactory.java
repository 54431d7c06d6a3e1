/*
 * Dagger factory for AdRemoteSource. It gathers the ad config provider, Moshi, analytics sender,
 * configuration and logger from providers and passes them to AdModule.createAdRemoteSource. The
 * Moshi provider may be fed by AdModule_ProvideMoshiFactory.
 */
package ru.pelraro.ads.di;

import com.squareup.moshi.Moshi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.AdAnalyticSender;
import ru.pelraro.ads.AdConfiguration;
import ru.pelraro.ads.model.source.remote.AdConfigProvider;
import ru.pelraro.ads.model.source.remote.AdRemoteSource;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdModule_ProviderAdRemoteSourceFactory implements Factory<AdRemoteSource> {
  private AdModule module;

  private Provider<AdConfigProvider> adConfigProvider;

  private Provider<Moshi> moshiProvider;

  private Provider<AdAnalyticSender> adAnalyticSenderProvider;

  private Provider<AdConfiguration> adConfigurationProvider;

  private Provider<Logger> loggerProvider;

  @Override
  public AdRemoteSource get() {
    // All five providers are called on every get call, so each call can trigger their own
    // construction work before the module builds the remote source.
    return proxyProviderAdRemoteSource(module, adConfigProvider.get(), moshiProvider.get(), adAnalyticSenderProvider.get(), adConfigurationProvider.get(), loggerProvider.get());
  }

  // This static entry point takes resolved values instead of providers, so callers that already
  // hold these dependencies can build the source directly.
  public static AdRemoteSource proxyProviderAdRemoteSource(AdModule instance,
      AdConfigProvider adConfigProvider, Moshi moshi, AdAnalyticSender adAnalyticSender,
      AdConfiguration adConfiguration, Logger logger) {
    // createAdRemoteSource must not return null; Preconditions.checkNotNullFromProvides enforces this at injection time.
    return Preconditions.checkNotNullFromProvides(instance.createAdRemoteSource(adConfigProvider, moshi, adAnalyticSender, adConfiguration, logger));
  }
}

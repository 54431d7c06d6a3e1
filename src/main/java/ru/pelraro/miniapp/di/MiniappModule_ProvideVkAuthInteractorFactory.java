/*
 * Builds the VkAuthInteractor for injection from three inputs: a Context, a CredentialsExchanger
 * and the MiniappAnalytics. get() pulls one value from each provider, in that order, and passes
 * them to the module's createVkAuthInteractor, which must not return null. The static create and
 * provideVkAuthInteractor methods let a component make the factory, or call the module, without an
 * instance.
 */
package ru.pelraro.miniapp.di;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.miniapp.MiniappAnalytics;
import ru.pelraro.miniapp.interaction.VkAuthInteractor;

/**
 * A creator of providers for {@link VkAuthInteractor}, from {@link MiniappModule#createVkAuthInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MiniappModule_ProvideVkAuthInteractorFactory implements Factory<VkAuthInteractor> {
  private final Provider<Context> contextProvider;

  private final Provider<CredentialsExchanger> credExchangerProvider;

  private final Provider<MiniappAnalytics> analyticsProvider;

  // Keeps the providers unresolved, so nothing is fetched until get() runs.
  public MiniappModule_ProvideVkAuthInteractorFactory(Provider<Context> contextProvider, Provider<CredentialsExchanger> credExchangerProvider, Provider<MiniappAnalytics> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.credExchangerProvider = credExchangerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public VkAuthInteractor get() {
    // Each call asks every provider and the module again, so repeated calls may yield distinct
    // interactors unless a provider or the module hands back the same one.
    return provideVkAuthInteractor(contextProvider.get(), credExchangerProvider.get(), analyticsProvider.get());
  }

  public static MiniappModule_ProvideVkAuthInteractorFactory create(Provider<Context> contextProvider, Provider<CredentialsExchanger> credExchangerProvider, Provider<MiniappAnalytics> analyticsProvider) {
    return new MiniappModule_ProvideVkAuthInteractorFactory(contextProvider, credExchangerProvider, analyticsProvider);
  }

  public static VkAuthInteractor provideVkAuthInteractor(Context context, CredentialsExchanger credExchanger, MiniappAnalytics analytics) {
    return Preconditions.checkNotNullFromProvides(MiniappModule.INSTANCE.createVkAuthInteractor(context, credExchanger, analytics));
  }
}

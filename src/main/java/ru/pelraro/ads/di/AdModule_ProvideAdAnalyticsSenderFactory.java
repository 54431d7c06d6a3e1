/*
 * Builds an AdAnalyticSender for the dependency graph by passing a Context and an AdAnalytics,
 * both taken from providers, to AdModule.createAdAnalyticSender. The graph obtains this factory
 * through create and then calls get, which asks both providers anew on every call. The factory
 * caches nothing, so whether one sender is shared depends on how the binding is scoped in the
 * graph.
 */
package ru.pelraro.ads.di;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.ads.AdAnalyticSender;
import ru.pelraro.ads.AdAnalytics;

/**
 * A creator of providers for {@link AdAnalyticSender}, from {@link AdModule#createAdAnalyticSender}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdModule_ProvideAdAnalyticsSenderFactory implements Factory<AdAnalyticSender> {
  private final AdModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AdAnalytics> adAnalyticsProvider;

  public AdModule_ProvideAdAnalyticsSenderFactory(AdModule module, Provider<Context> contextProvider, Provider<AdAnalytics> adAnalyticsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.adAnalyticsProvider = adAnalyticsProvider;
  }

  @Override
  public AdAnalyticSender get() {
    return provideAdAnalyticsSender(module, contextProvider.get(), adAnalyticsProvider.get());
  }

  public static AdModule_ProvideAdAnalyticsSenderFactory create(AdModule module, Provider<Context> contextProvider, Provider<AdAnalytics> adAnalyticsProvider) {
    return new AdModule_ProvideAdAnalyticsSenderFactory(module, contextProvider, adAnalyticsProvider);
  }

  // This can be called without a factory instance. It throws a NullPointerException if the module
  // method returns null, so a null sender never reaches an injection site.
  public static AdAnalyticSender provideAdAnalyticsSender(AdModule instance, Context context, AdAnalytics adAnalytics) {
    return Preconditions.checkNotNullFromProvides(instance.createAdAnalyticSender(context, adAnalytics));
  }
}

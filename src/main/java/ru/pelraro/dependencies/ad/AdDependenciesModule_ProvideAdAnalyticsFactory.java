/*
 * Builds AdAnalytics for the dependency graph from two inputs, a Context and MailAppAnalytics,
 * each held as a provider. get() resolves both providers, the Context first, and hands the values
 * to provideAdAnalytics on the AdDependenciesModule singleton. The static method lets a caller
 * that already holds both values skip the providers.
 */
package ru.pelraro.dependencies.ad;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.ads.AdAnalytics;
import ru.pelraro.analytics.MailAppAnalytics;

/**
 * A creator of providers for {@link AdAnalytics}, from {@link AdDependenciesModule#provideAdAnalytics}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdDependenciesModule_ProvideAdAnalyticsFactory implements Factory<AdAnalytics> {
  private final Provider<Context> contextProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  public AdDependenciesModule_ProvideAdAnalyticsFactory(Provider<Context> contextProvider, Provider<MailAppAnalytics> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AdAnalytics get() {
    // Both providers are asked on every call, so any scoping they carry decides whether the same
    // Context and analytics objects are reused.
    return provideAdAnalytics(contextProvider.get(), analyticsProvider.get());
  }

  public static AdDependenciesModule_ProvideAdAnalyticsFactory create(Provider<Context> contextProvider, Provider<MailAppAnalytics> analyticsProvider) {
    return new AdDependenciesModule_ProvideAdAnalyticsFactory(contextProvider, analyticsProvider);
  }

  public static AdAnalytics provideAdAnalytics(Context context, MailAppAnalytics analytics) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(AdDependenciesModule.INSTANCE.provideAdAnalytics(context, analytics));
  }
}

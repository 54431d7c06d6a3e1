/*
 * Assembles the interactor for the module's security feature from seven dependencies: strings,
 * navigation, an unqualified Context, MailAppAnalytics, the feature's preferences, configuration
 * and DataManager. The preferences input has the type made by
 * KasperskyModule_ProvideKasperskyPreferencesFactory, so asking for an interactor can also build
 * the preferences. Each get() resolves all seven Providers and builds a new interactor. The static
 * create method and the constructor take the Providers in the same order.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.kaspersky.KasperskyInteractor;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.kaspersky.KasperskyPreferences;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.utils.StringResolver;

/**
 * A creator of providers for {@link KasperskyInteractor}, from {@link KasperskyModule#provideKasperskyInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class KasperskyModule_ProvideKasperskyInteractorFactory implements Factory<KasperskyInteractor> {
  // All seven Providers are stored unresolved, so constructing the factory triggers none of the
  // dependencies.
  private final Provider<StringResolver> stringResolverProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MailAppAnalytics> mailAppAnalyticsProvider;

  private final Provider<KasperskyPreferences> preferencesProvider;

  private final Provider<ConfigurationRepository> configRepoProvider;

  private final Provider<DataManager> dataManagerProvider;

  public KasperskyModule_ProvideKasperskyInteractorFactory(Provider<StringResolver> stringResolverProvider, Provider<Navigator> navigatorProvider, Provider<Context> contextProvider, Provider<MailAppAnalytics> mailAppAnalyticsProvider, Provider<KasperskyPreferences> preferencesProvider, Provider<ConfigurationRepository> configRepoProvider, Provider<DataManager> dataManagerProvider) {
    this.stringResolverProvider = stringResolverProvider;
    this.navigatorProvider = navigatorProvider;
    this.contextProvider = contextProvider;
    this.mailAppAnalyticsProvider = mailAppAnalyticsProvider;
    this.preferencesProvider = preferencesProvider;
    this.configRepoProvider = configRepoProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public KasperskyInteractor get() {
    // The arguments resolve left to right, from the string resolver to the DataManager, and a
    // failure in one stops the ones after it. All seven parameter types differ, so swapping two
    // positions fails to compile rather than wiring the wrong dependency.
    return provideKasperskyInteractor(stringResolverProvider.get(), navigatorProvider.get(), contextProvider.get(), mailAppAnalyticsProvider.get(), preferencesProvider.get(), configRepoProvider.get(), dataManagerProvider.get());
  }

  public static KasperskyModule_ProvideKasperskyInteractorFactory create(Provider<StringResolver> stringResolverProvider, Provider<Navigator> navigatorProvider, Provider<Context> contextProvider, Provider<MailAppAnalytics> mailAppAnalyticsProvider, Provider<KasperskyPreferences> preferencesProvider, Provider<ConfigurationRepository> configRepoProvider, Provider<DataManager> dataManagerProvider) {
    return new KasperskyModule_ProvideKasperskyInteractorFactory(stringResolverProvider, navigatorProvider, contextProvider, mailAppAnalyticsProvider, preferencesProvider, configRepoProvider, dataManagerProvider);
  }

  public static KasperskyInteractor provideKasperskyInteractor(StringResolver stringResolver, Navigator navigator, Context context, MailAppAnalytics mailAppAnalytics, KasperskyPreferences preferences, ConfigurationRepository configRepo, DataManager dataManager) {
    // The module builds the interactor, and a null result throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(KasperskyModule.INSTANCE.provideKasperskyInteractor(stringResolver, navigator, context, mailAppAnalytics, preferences, configRepo, dataManager));
  }
}

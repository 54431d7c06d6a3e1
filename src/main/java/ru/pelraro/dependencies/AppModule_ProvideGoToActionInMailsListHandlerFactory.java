/*
 * Supplies a GoToActionInMailsListHandler from the configuration repository and the Navigator.
 * get() fetches one value from each provider, configuration first, and passes them to AppModule's
 * provideGoToActionInMailsListHandler. The handler is not cached, so each get() returns whatever
 * the module builds at that moment.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.logic.navigation.Navigator;

/**
 * A creator of providers for {@link GoToActionInMailsListHandler}, from {@link AppModule#provideGoToActionInMailsListHandler}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideGoToActionInMailsListHandlerFactory implements Factory<GoToActionInMailsListHandler> {
  private final Provider<ConfigurationRepository> configurationProvider;

  private final Provider<Navigator> navigatorProvider;

  // Only the providers are stored, so building this factory never creates a
  // ConfigurationRepository or a Navigator; both are resolved on each get().
  public AppModule_ProvideGoToActionInMailsListHandlerFactory(Provider<ConfigurationRepository> configurationProvider, Provider<Navigator> navigatorProvider) {
    this.configurationProvider = configurationProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public GoToActionInMailsListHandler get() {
    return provideGoToActionInMailsListHandler(configurationProvider.get(), navigatorProvider.get());
  }

  public static AppModule_ProvideGoToActionInMailsListHandlerFactory create(Provider<ConfigurationRepository> configurationProvider, Provider<Navigator> navigatorProvider) {
    return new AppModule_ProvideGoToActionInMailsListHandlerFactory(configurationProvider, navigatorProvider);
  }

  public static GoToActionInMailsListHandler provideGoToActionInMailsListHandler(ConfigurationRepository configuration, Navigator navigator) {
    // The module's result passes a null check that throws NullPointerException, so callers never
    // get a null handler.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGoToActionInMailsListHandler(configuration, navigator));
  }
}

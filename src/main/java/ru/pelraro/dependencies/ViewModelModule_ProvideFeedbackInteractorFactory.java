/*
 * Supplies a FeedbackInteractor built from a DataManager, an SSLCertificatesManager and a
 * ConfigurationRepository. get() resolves the three providers in that order and passes the values
 * to ViewModelModule.INSTANCE.provideFeedbackInteractor, returning the module's result after a
 * non-null check. The binding has no scope here and the factory holds no instance, so each
 * repeated get() call invokes the module again.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractor;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

/**
 * A creator of providers for {@link FeedbackInteractor}, from {@link ViewModelModule#provideFeedbackInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelModule_ProvideFeedbackInteractorFactory implements Factory<FeedbackInteractor> {
  private final Provider<DataManager> dataManagerProvider;

  // In WebModule the SSLCertificatesManager binding is Singleton-scoped and is located through
  // Locator.
  private final Provider<SSLCertificatesManager> sslCertificatesManagerProvider;

  private final Provider<ConfigurationRepository> configRepoProvider;

  // Only stores the providers, so no dependency is created until get().
  public ViewModelModule_ProvideFeedbackInteractorFactory(Provider<DataManager> dataManagerProvider, Provider<SSLCertificatesManager> sslCertificatesManagerProvider, Provider<ConfigurationRepository> configRepoProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.sslCertificatesManagerProvider = sslCertificatesManagerProvider;
    this.configRepoProvider = configRepoProvider;
  }

  @Override
  public FeedbackInteractor get() {
    // Left-to-right argument evaluation fixes the lookup order: DataManager, then the certificates
    // manager, then the configuration repository.
    return provideFeedbackInteractor(dataManagerProvider.get(), sslCertificatesManagerProvider.get(), configRepoProvider.get());
  }

  public static ViewModelModule_ProvideFeedbackInteractorFactory create(Provider<DataManager> dataManagerProvider, Provider<SSLCertificatesManager> sslCertificatesManagerProvider, Provider<ConfigurationRepository> configRepoProvider) {
    return new ViewModelModule_ProvideFeedbackInteractorFactory(dataManagerProvider, sslCertificatesManagerProvider, configRepoProvider);
  }

  public static FeedbackInteractor provideFeedbackInteractor(DataManager dataManager, SSLCertificatesManager sslCertificatesManager, ConfigurationRepository configRepo) {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideFeedbackInteractor(dataManager, sslCertificatesManager, configRepo));
  }
}

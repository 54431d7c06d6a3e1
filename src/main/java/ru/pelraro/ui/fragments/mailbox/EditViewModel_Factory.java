/*
 * Builds EditViewModel instances from two providers. get() asks each provider for a value at call
 * time and hands both to newInstance, so every call yields a new view model. create wraps the
 * providers without resolving them, and newInstance lets callers pass ready-made dependencies
 * directly.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class EditViewModel_Factory implements Factory<EditViewModel> {
  private Provider<MarkOperationsInteractor> interactorProvider;

  private Provider<ConfigurationRepository> configurationRepositoryProvider;

  public EditViewModel_Factory(Provider<MarkOperationsInteractor> interactorProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider) {
    this.interactorProvider = interactorProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  public static EditViewModel_Factory create(
      Provider<MarkOperationsInteractor> interactorProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider) {
    return new EditViewModel_Factory(interactorProvider, configurationRepositoryProvider);
  }

  @Override
  public EditViewModel get() {
    // The interactor is fetched before the configuration repository, matching the constructor's
    // argument order.
    return newInstance(interactorProvider.get(), configurationRepositoryProvider.get());
  }

  public static EditViewModel newInstance(MarkOperationsInteractor interactor,
      ConfigurationRepository configurationRepository) {
    return new EditViewModel(interactor, configurationRepository);
  }
}

/*
 * Fills the two injected fields of a CategoriesAndLabelsDialog from the providers given at
 * construction. injectMembers asks each provider for a value and hands it to a static setter that
 * assigns the matching field. The configuration repository is set first, then the data manager.
 * The static setters can also be called on their own with a ready value.
 */
package ru.pelraro.ui.fragments.mailbox.dialog;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;

/**
 * Sets the injected fields of CategoriesAndLabelsDialog; each static method writes the one field its signature
 * annotation names.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CategoriesAndLabelsDialog_MembersInjector implements MembersInjector<CategoriesAndLabelsDialog> {
  // The provider is not asked at construction, only in injectMembers.
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<DataManager> dataManagerProvider;

  public CategoriesAndLabelsDialog_MembersInjector(Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<DataManager> dataManagerProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  // Has the same effect as calling the constructor.
  public static MembersInjector<CategoriesAndLabelsDialog> create(Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<DataManager> dataManagerProvider) {
    return new CategoriesAndLabelsDialog_MembersInjector(configurationRepositoryProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(CategoriesAndLabelsDialog instance) {
    // Each provider is asked once per dialog here, so each dialog gets whatever value its provider
    // returns at that moment.
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.dialog.CategoriesAndLabelsDialog.configurationRepository")
  public static void injectConfigurationRepository(CategoriesAndLabelsDialog instance, ConfigurationRepository configurationRepository) {
    // Assigns the field directly, so it must be visible from this package; a null value is stored
    // as given.
    instance.configurationRepository = configurationRepository;
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.dialog.CategoriesAndLabelsDialog.dataManager")
  public static void injectDataManager(CategoriesAndLabelsDialog instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}

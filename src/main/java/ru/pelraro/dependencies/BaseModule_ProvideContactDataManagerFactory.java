/*
 * Derives a ContactDataManager from a DataManager rather than from a Context, so this binding sits
 * one step downstream of the DataManager binding. get() resolves the DataManager, hands it to
 * BaseModule, and null-checks the result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.DataManager;

/**
 * A creator of providers for {@link ContactDataManager}, from {@link BaseModule#provideContactDataManager}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseModule_ProvideContactDataManagerFactory implements Factory<ContactDataManager> {
  // Resolved only inside get(), so any failure in the DataManager binding surfaces there, not at
  // construction.
  private final Provider<DataManager> dataManagerProvider;

  public BaseModule_ProvideContactDataManagerFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  // Runs the module method again on each call, with whatever DataManager the provider returns at
  // that moment.
  @Override
  public ContactDataManager get() {
    return provideContactDataManager(dataManagerProvider.get());
  }

  public static BaseModule_ProvideContactDataManagerFactory create(Provider<DataManager> dataManagerProvider) {
    return new BaseModule_ProvideContactDataManagerFactory(dataManagerProvider);
  }

  // A null ContactDataManager from the module raises a NullPointerException here.
  public static ContactDataManager provideContactDataManager(DataManager dataManager) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideContactDataManager(dataManager));
  }
}

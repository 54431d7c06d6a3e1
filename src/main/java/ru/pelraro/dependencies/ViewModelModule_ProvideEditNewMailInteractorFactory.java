/*
 * Provides an EditNewMailInteractor by handing a DataManager from its provider to
 * ViewModelModule.INSTANCE.provideEditNewMailInteractor and rejecting a null result. No scope is
 * recorded and nothing is cached, so every get() call goes back to the module.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailInteractor;

/**
 * A creator of providers for {@link EditNewMailInteractor}, from {@link ViewModelModule#provideEditNewMailInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelModule_ProvideEditNewMailInteractorFactory implements Factory<EditNewMailInteractor> {
  private final Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvideEditNewMailInteractorFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public EditNewMailInteractor get() {
    // The DataManager is requested from its provider each time, not once at construction.
    return provideEditNewMailInteractor(dataManagerProvider.get());
  }

  public static ViewModelModule_ProvideEditNewMailInteractorFactory create(Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvideEditNewMailInteractorFactory(dataManagerProvider);
  }

  public static EditNewMailInteractor provideEditNewMailInteractor(DataManager dataManager) {
    // checkNotNullFromProvides returns its argument unchanged when it is non-null and throws a
    // NullPointerException otherwise.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideEditNewMailInteractor(dataManager));
  }
}

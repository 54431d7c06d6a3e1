/*
 * Hands out a FilledMailInteractor by passing a DataManager from its provider to
 * ViewModelModule.INSTANCE.provideFilledMailInteractor and null-checking what comes back. The
 * binding is unscoped and the class caches nothing, so each get() runs the module method again.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailInteractor;

/**
 * A creator of providers for {@link FilledMailInteractor}, from {@link ViewModelModule#provideFilledMailInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelModule_ProvideFilledMailInteractorFactory implements Factory<FilledMailInteractor> {
  private final Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvideFilledMailInteractorFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public FilledMailInteractor get() {
    // The DataManager is looked up on every call rather than kept by the factory.
    return provideFilledMailInteractor(dataManagerProvider.get());
  }

  public static ViewModelModule_ProvideFilledMailInteractorFactory create(Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvideFilledMailInteractorFactory(dataManagerProvider);
  }

  public static FilledMailInteractor provideFilledMailInteractor(DataManager dataManager) {
    // Throws a NullPointerException if the module returns null, so callers always receive a
    // non-null FilledMailInteractor.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideFilledMailInteractor(dataManager));
  }
}

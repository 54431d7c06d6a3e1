/*
 * Provides a FoldersRepository by giving a DataManager from its provider to
 * ViewModelModule.INSTANCE.provideFoldersRepository and checking the result for null. No scope is
 * recorded and nothing is stored, so two get() calls make two module calls.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.FoldersRepository;

/**
 * A creator of providers for {@link FoldersRepository}, from {@link ViewModelModule#provideFoldersRepository}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelModule_ProvideFoldersRepositoryFactory implements Factory<FoldersRepository> {
  private final Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvideFoldersRepositoryFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public FoldersRepository get() {
    // Resolves the DataManager at call time, not when the factory is built.
    return provideFoldersRepository(dataManagerProvider.get());
  }

  public static ViewModelModule_ProvideFoldersRepositoryFactory create(Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvideFoldersRepositoryFactory(dataManagerProvider);
  }

  public static FoldersRepository provideFoldersRepository(DataManager dataManager) {
    // checkNotNullFromProvides passes a non-null repository through unchanged and throws a
    // NullPointerException for null.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideFoldersRepository(dataManager));
  }
}

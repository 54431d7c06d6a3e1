/*
 * Supplies a FoldersWatcherInteractor by passing a DataManager from its provider to
 * ViewModelModule.INSTANCE.provideFoldersWatcherInteractor, and a null result is rejected. The
 * binding is unscoped and the factory retains nothing, so each get() produces its own module call.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.quickactions.folders.FoldersWatcherInteractor;

/**
 * A creator of providers for {@link FoldersWatcherInteractor}, from {@link ViewModelModule#provideFoldersWatcherInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelModule_ProvideFoldersWatcherInteractorFactory implements Factory<FoldersWatcherInteractor> {
  // Kept as a provider, so the DataManager is fetched on each get() rather than captured once.
  private final Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvideFoldersWatcherInteractorFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public FoldersWatcherInteractor get() {
    return provideFoldersWatcherInteractor(dataManagerProvider.get());
  }

  public static ViewModelModule_ProvideFoldersWatcherInteractorFactory create(Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvideFoldersWatcherInteractorFactory(dataManagerProvider);
  }

  public static FoldersWatcherInteractor provideFoldersWatcherInteractor(DataManager dataManager) {
    // A null from the module throws a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideFoldersWatcherInteractor(dataManager));
  }
}

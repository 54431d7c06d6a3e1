/*
 * Produces a MarkOperationsInteractor by passing a DataManager from its provider to
 * ViewModelModule.INSTANCE.provideMarkOperationsInteractor and rejecting null. The binding is
 * unscoped and the factory caches nothing, so each get() call goes to the module again.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.mailview.MarkOperationsInteractor;

/**
 * A creator of providers for {@link MarkOperationsInteractor}, from {@link ViewModelModule#provideMarkOperationsInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelModule_ProvideMarkOperationsInteractorFactory implements Factory<MarkOperationsInteractor> {
  // Held as a provider, so the DataManager is resolved on each get() and not when the factory is
  // created.
  private final Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvideMarkOperationsInteractorFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MarkOperationsInteractor get() {
    return provideMarkOperationsInteractor(dataManagerProvider.get());
  }

  public static ViewModelModule_ProvideMarkOperationsInteractorFactory create(Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvideMarkOperationsInteractorFactory(dataManagerProvider);
  }

  public static MarkOperationsInteractor provideMarkOperationsInteractor(DataManager dataManager) {
    // checkNotNullFromProvides throws a NullPointerException for a null return and otherwise
    // returns the interactor unchanged.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideMarkOperationsInteractor(dataManager));
  }
}

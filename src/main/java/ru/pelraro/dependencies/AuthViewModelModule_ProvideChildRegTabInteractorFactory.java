/*
 * Supplies ChildTabInteractor for Dagger from a DataManager by calling provideChildTabInteractor
 * on the module's shared INSTANCE. Unlike the AuthServiceModule factories, it holds no module
 * reference. Each get resolves the DataManager and calls the module again.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.regtabs.childtab.ChildTabInteractor;

/**
 * A creator of providers for {@link ChildTabInteractor}, from {@link AuthViewModelModule#provideChildTabInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthViewModelModule_ProvideChildRegTabInteractorFactory implements Factory<ChildTabInteractor> {
  // Stored at construction. get is the only place it is queried.
  private final Provider<DataManager> dataManagerProvider;

  public AuthViewModelModule_ProvideChildRegTabInteractorFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ChildTabInteractor get() {
    // The DataManager is resolved lazily here, once per call.
    return provideChildRegTabInteractor(dataManagerProvider.get());
  }

  public static AuthViewModelModule_ProvideChildRegTabInteractorFactory create(Provider<DataManager> dataManagerProvider) {
    return new AuthViewModelModule_ProvideChildRegTabInteractorFactory(dataManagerProvider);
  }

  // The helper is named provideChildRegTabInteractor, but it calls the module's
  // provideChildTabInteractor, so keep both names in mind when tracing. A null result becomes a
  // NullPointerException through checkNotNullFromProvides.
  public static ChildTabInteractor provideChildRegTabInteractor(DataManager dataManager) {
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideChildTabInteractor(dataManager));
  }
}

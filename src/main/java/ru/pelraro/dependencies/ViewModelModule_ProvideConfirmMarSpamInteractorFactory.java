/*
 * Produces a ConfirmMarkSpamInteractor by taking a DataManager from its provider and passing it to
 * ViewModelModule.INSTANCE.provideConfirmMarkSpamInteractor, with the result checked for null. The
 * binding is unscoped and nothing is cached, so each get() makes a new module call.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractor;

/**
 * A creator of providers for {@link ConfirmMarkSpamInteractor}, from {@link ViewModelModule#provideConfirmMarkSpamInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelModule_ProvideConfirmMarSpamInteractorFactory implements Factory<ConfirmMarkSpamInteractor> {
  private final Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvideConfirmMarSpamInteractorFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ConfirmMarkSpamInteractor get() {
    // Performs one DataManager lookup per call, and the value is not retained.
    return provideConfirmMarSpamInteractor(dataManagerProvider.get());
  }

  public static ViewModelModule_ProvideConfirmMarSpamInteractorFactory create(Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvideConfirmMarSpamInteractorFactory(dataManagerProvider);
  }

  public static ConfirmMarkSpamInteractor provideConfirmMarSpamInteractor(DataManager dataManager) {
    // Delegates to the module's provideConfirmMarkSpamInteractor. A null return throws a
    // NullPointerException rather than reaching the caller.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideConfirmMarkSpamInteractor(dataManager));
  }
}

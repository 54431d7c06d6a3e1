/*
 * Creates a LoginLogsInteractor from an application Context and a DataManager. get() takes one
 * value from each provider and forwards them to
 * ViewModelModule.INSTANCE.provideLoginLogsInteractor, null-checking the result. The binding
 * carries no scope and no instance is cached, so each get() calls the module again.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsInteractor;

/**
 * A creator of providers for {@link LoginLogsInteractor}, from {@link ViewModelModule#provideLoginLogsInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelModule_ProvideLoginLogsInteractorFactory implements Factory<LoginLogsInteractor> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<DataManager> dataManagerProvider;

  public ViewModelModule_ProvideLoginLogsInteractorFactory(Provider<Context> applicationContextProvider, Provider<DataManager> dataManagerProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public LoginLogsInteractor get() {
    // The Context is requested before the DataManager because arguments are evaluated left to
    // right. If the Context provider throws, the DataManager is never requested.
    return provideLoginLogsInteractor(applicationContextProvider.get(), dataManagerProvider.get());
  }

  // Same as the constructor, and no provider is touched yet.
  public static ViewModelModule_ProvideLoginLogsInteractorFactory create(Provider<Context> applicationContextProvider, Provider<DataManager> dataManagerProvider) {
    return new ViewModelModule_ProvideLoginLogsInteractorFactory(applicationContextProvider, dataManagerProvider);
  }

  public static LoginLogsInteractor provideLoginLogsInteractor(Context applicationContext, DataManager dataManager) {
    // Context comes first here, matching the module method's parameter order.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideLoginLogsInteractor(applicationContext, dataManager));
  }
}

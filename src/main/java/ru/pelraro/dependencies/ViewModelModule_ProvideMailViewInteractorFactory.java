/*
 * Builds a MailViewInteractor from a DataManager and a ContactDataManager, which are two distinct
 * bindings. get() asks both providers for values and hands them to
 * ViewModelModule.INSTANCE.provideMailViewInteractor, then null-checks the result. No scope is
 * recorded and nothing is kept, so every get() is a new module call.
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
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor;

/**
 * A creator of providers for {@link MailViewInteractor}, from {@link ViewModelModule#provideMailViewInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelModule_ProvideMailViewInteractorFactory implements Factory<MailViewInteractor> {
  private final Provider<DataManager> dataManagerProvider;

  // Supplies the contact data that is passed as the module method's second argument.
  private final Provider<ContactDataManager> contactDataManagerProvider;

  public ViewModelModule_ProvideMailViewInteractorFactory(Provider<DataManager> dataManagerProvider, Provider<ContactDataManager> contactDataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.contactDataManagerProvider = contactDataManagerProvider;
  }

  @Override
  public MailViewInteractor get() {
    // The DataManager is resolved before the ContactDataManager. An exception from the first means
    // the second provider is not called.
    return provideMailViewInteractor(dataManagerProvider.get(), contactDataManagerProvider.get());
  }

  public static ViewModelModule_ProvideMailViewInteractorFactory create(Provider<DataManager> dataManagerProvider, Provider<ContactDataManager> contactDataManagerProvider) {
    return new ViewModelModule_ProvideMailViewInteractorFactory(dataManagerProvider, contactDataManagerProvider);
  }

  public static MailViewInteractor provideMailViewInteractor(DataManager dataManager, ContactDataManager contactDataManager) {
    // A null module result throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideMailViewInteractor(dataManager, contactDataManager));
  }
}

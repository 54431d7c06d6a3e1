/*
 * Creates a DeleteAccountInteractor from a DataManager, a NetworkManager and MailAppAnalytics.
 * Each get() asks the three providers for their current values and passes them to
 * ViewModelModule.INSTANCE.provideDeleteAccountInteractor, and the result goes through a non-null
 * check before it is returned. The empty scope metadata marks the binding as unscoped, and this
 * class keeps no result between calls.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.NetworkManager;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountInteractor;

/**
 * A creator of providers for {@link DeleteAccountInteractor}, from {@link ViewModelModule#provideDeleteAccountInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelModule_ProvideDeleteAccountInteractorFactory implements Factory<DeleteAccountInteractor> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  public ViewModelModule_ProvideDeleteAccountInteractorFactory(Provider<DataManager> dataManagerProvider, Provider<NetworkManager> networkManagerProvider, Provider<MailAppAnalytics> analyticsProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public DeleteAccountInteractor get() {
    // Arguments are evaluated left to right: DataManager, then NetworkManager, then analytics. If
    // one provider throws, the providers after it are never called.
    return provideDeleteAccountInteractor(dataManagerProvider.get(), networkManagerProvider.get(), analyticsProvider.get());
  }

  // Has the same effect as the constructor, and the providers are neither checked nor resolved at
  // this point.
  public static ViewModelModule_ProvideDeleteAccountInteractorFactory create(Provider<DataManager> dataManagerProvider, Provider<NetworkManager> networkManagerProvider, Provider<MailAppAnalytics> analyticsProvider) {
    return new ViewModelModule_ProvideDeleteAccountInteractorFactory(dataManagerProvider, networkManagerProvider, analyticsProvider);
  }

  public static DeleteAccountInteractor provideDeleteAccountInteractor(DataManager dataManager, NetworkManager networkManager, MailAppAnalytics analytics) {
    // The parameter order here must match the module method: dataManager, networkManager,
    // analytics.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideDeleteAccountInteractor(dataManager, networkManager, analytics));
  }
}

/*
 * Produces a FolderChooserInteractor from a DataManager and MailAppAnalytics. get() pulls both
 * from their providers and forwards them to
 * ViewModelModule.INSTANCE.provideFolderChooserInteractor, null-checking the result. The binding
 * is unscoped and the factory keeps nothing, so each get() makes its own module call.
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
import ru.pelraro.ui.folder.chooser.FolderChooserInteractor;

/**
 * A creator of providers for {@link FolderChooserInteractor}, from {@link ViewModelModule#provideFolderChooserInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelModule_ProvideFolderChooserInteractorFactory implements Factory<FolderChooserInteractor> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  public ViewModelModule_ProvideFolderChooserInteractorFactory(Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public FolderChooserInteractor get() {
    // The DataManager is obtained before the analytics because Java evaluates arguments left to
    // right. If the first provider throws, the second is skipped.
    return provideFolderChooserInteractor(dataManagerProvider.get(), analyticsProvider.get());
  }

  // Equivalent to calling the constructor, and the providers are stored as given.
  public static ViewModelModule_ProvideFolderChooserInteractorFactory create(Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider) {
    return new ViewModelModule_ProvideFolderChooserInteractorFactory(dataManagerProvider, analyticsProvider);
  }

  public static FolderChooserInteractor provideFolderChooserInteractor(DataManager dataManager, MailAppAnalytics analytics) {
    // If the module returns null, this throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideFolderChooserInteractor(dataManager, analytics));
  }
}

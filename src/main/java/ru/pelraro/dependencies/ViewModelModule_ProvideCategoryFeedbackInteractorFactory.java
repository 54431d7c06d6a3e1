/*
 * Assembles a MailCategoryFeedbackInteractor from three dependencies: a DataManager,
 * MailAppAnalytics and an application Context. get() resolves each provider and forwards the
 * values to ViewModelModule.INSTANCE.provideMailCategoryFeedbackInteractor, whose result must be
 * non-null. The binding carries no scope and no instance is kept here, so each get() makes a
 * separate call into the module.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackInteractor;

/**
 * A creator of providers for {@link MailCategoryFeedbackInteractor}, from {@link ViewModelModule#provideMailCategoryFeedbackInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelModule_ProvideCategoryFeedbackInteractorFactory implements Factory<MailCategoryFeedbackInteractor> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<Context> applicationContextProvider;

  // The providers are only stored here, and none of them is queried until get().
  public ViewModelModule_ProvideCategoryFeedbackInteractorFactory(Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider, Provider<Context> applicationContextProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public MailCategoryFeedbackInteractor get() {
    // Java evaluates arguments left to right, so the DataManager is obtained first, then the
    // analytics, then the Context. If an earlier provider throws, the later ones are never asked.
    return provideCategoryFeedbackInteractor(dataManagerProvider.get(), analyticsProvider.get(), applicationContextProvider.get());
  }

  public static ViewModelModule_ProvideCategoryFeedbackInteractorFactory create(Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider, Provider<Context> applicationContextProvider) {
    return new ViewModelModule_ProvideCategoryFeedbackInteractorFactory(dataManagerProvider, analyticsProvider, applicationContextProvider);
  }

  public static MailCategoryFeedbackInteractor provideCategoryFeedbackInteractor(DataManager dataManager, MailAppAnalytics analytics, Context applicationContext) {
    // The static name lacks the Mail prefix but calls provideMailCategoryFeedbackInteractor, so a
    // rename on either side means editing this line.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideMailCategoryFeedbackInteractor(dataManager, analytics, applicationContext));
  }
}

/*
 * Dagger factory that supplies a TranslateLetterInteractor from a DataManager and a
 * MailAppAnalytics. The two providers are set through the public constructor. get() resolves both
 * and passes them to provideTranslateLetterInteractor, which asks ViewModelModule.INSTANCE for the
 * interactor.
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
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor;

/**
 * A creator of providers for {@link ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelModule_ProvideTranslateLetterInteractorFactory implements Factory<TranslateLetterInteractor> {
  private Provider<DataManager> dataManagerProvider;

  private Provider<MailAppAnalytics> mailAppAnalyticsProvider;

  // Keeps the providers without resolving them; resolution waits for get().
  public ViewModelModule_ProvideTranslateLetterInteractorFactory(
      Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> mailAppAnalyticsProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.mailAppAnalyticsProvider = mailAppAnalyticsProvider;
  }

  @Override
  public TranslateLetterInteractor get() {
    // Both providers are queried on each call, so every get() may yield a new interactor.
    return provideTranslateLetterInteractor(dataManagerProvider.get(), mailAppAnalyticsProvider.get());
  }

  public static TranslateLetterInteractor provideTranslateLetterInteractor(
      DataManager dataManager, MailAppAnalytics mailAppAnalytics) {
    // checkNotNullFromProvides turns a null value from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideTranslateLetterInteractor(dataManager, mailAppAnalytics));
  }
}

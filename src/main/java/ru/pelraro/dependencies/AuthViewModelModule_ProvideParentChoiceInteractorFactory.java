/*
 * Supplies ParentChoiceInteractor for Dagger from a DataManager and an InteractorAnalyticsProvider
 * through AuthViewModelModule.INSTANCE.provideParentChoiceInteractor. The analytics input is the
 * type built by AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory. Each get resolves
 * both again and reaches the module, and the factory stores nothing but the two providers.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceInteractor;
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;

/**
 * A creator of providers for {@link ParentChoiceInteractor}, from {@link AuthViewModelModule#provideParentChoiceInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthViewModelModule_ProvideParentChoiceInteractorFactory implements Factory<ParentChoiceInteractor> {
  // Resolved first on each get.
  private final Provider<DataManager> dataManagerProvider;

  // The repeated suffix is the field type plus the Provider wrapper: this field's get returns an
  // InteractorAnalyticsProvider.
  private final Provider<InteractorAnalyticsProvider> analyticsProviderProvider;

  public AuthViewModelModule_ProvideParentChoiceInteractorFactory(Provider<DataManager> dataManagerProvider, Provider<InteractorAnalyticsProvider> analyticsProviderProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProviderProvider = analyticsProviderProvider;
  }

  @Override
  public ParentChoiceInteractor get() {
    // DataManager is requested first. If it throws, the analytics provider is never queried.
    return provideParentChoiceInteractor(dataManagerProvider.get(), analyticsProviderProvider.get());
  }

  public static AuthViewModelModule_ProvideParentChoiceInteractorFactory create(Provider<DataManager> dataManagerProvider, Provider<InteractorAnalyticsProvider> analyticsProviderProvider) {
    return new AuthViewModelModule_ProvideParentChoiceInteractorFactory(dataManagerProvider, analyticsProviderProvider);
  }

  // Static form for callers that already hold both values. A null from the module becomes a
  // NullPointerException through checkNotNullFromProvides.
  public static ParentChoiceInteractor provideParentChoiceInteractor(DataManager dataManager, InteractorAnalyticsProvider analyticsProvider) {
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideParentChoiceInteractor(dataManager, analyticsProvider));
  }
}

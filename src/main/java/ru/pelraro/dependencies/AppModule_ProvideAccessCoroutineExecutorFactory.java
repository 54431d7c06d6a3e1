/*
 * Builds an AccessCoroutineExecutor on demand for the dependency graph. The constructor only
 * stores the providers of DataManager and MailAppAnalytics, and each get() pulls one value from
 * each and hands both to AppModule's provideAccessCoroutineExecutor. No instance is kept here, so
 * every get() asks the module again.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.interactor.AccessCoroutineExecutor;
import ru.pelraro.logic.content.DataManager;

/**
 * A creator of providers for {@link AccessCoroutineExecutor}, from {@link AppModule#provideAccessCoroutineExecutor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideAccessCoroutineExecutorFactory implements Factory<AccessCoroutineExecutor> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  public AppModule_ProvideAccessCoroutineExecutorFactory(Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AccessCoroutineExecutor get() {
    // Provider values are fetched in argument order, DataManager first, and only at this point, so
    // building the factory never touches them.
    return provideAccessCoroutineExecutor(dataManagerProvider.get(), analyticsProvider.get());
  }

  public static AppModule_ProvideAccessCoroutineExecutorFactory create(Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider) {
    return new AppModule_ProvideAccessCoroutineExecutorFactory(dataManagerProvider, analyticsProvider);
  }

  public static AccessCoroutineExecutor provideAccessCoroutineExecutor(DataManager dataManager, MailAppAnalytics analytics) {
    // A null from the module throws NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAccessCoroutineExecutor(dataManager, analytics));
  }
}

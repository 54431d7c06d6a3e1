/*
 * Builds SendAllPongRequestWorker instances from four held providers plus the context and
 * parameters WorkManager passes to get. Only the safety dependencies provider is resolved at
 * creation; the data manager, analytics and configuration repository providers go to the worker
 * unresolved. create and newInstance are the static entry points: create wraps providers into a
 * factory, and newInstance calls the constructor directly.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.utils.SafetyDependenciesProvider;

/**
 * Creates SendAllPongRequestWorker with its injected dependencies and the context and parameters WorkManager gives.
 */
@DaggerGenerated
public final class SendAllPongRequestWorker_Factory {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  /**
   * Passed through to the worker's constructor as a provider; this factory never calls get on it.
   */
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<SafetyDependenciesProvider> providerProvider;

  public SendAllPongRequestWorker_Factory(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<SafetyDependenciesProvider> providerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.providerProvider = providerProvider;
  }

  public SendAllPongRequestWorker get(Context context, WorkerParameters workerParameters) {
    // Each get resolves providerProvider anew, so the worker receives the instance that provider
    // returns at that moment.
    return newInstance(context, workerParameters, dataManagerProvider, analyticsProvider, configurationRepositoryProvider, providerProvider.get());
  }

  public static SendAllPongRequestWorker_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<SafetyDependenciesProvider> providerProvider) {
    return new SendAllPongRequestWorker_Factory(dataManagerProvider, analyticsProvider, configurationRepositoryProvider, providerProvider);
  }

  public static SendAllPongRequestWorker newInstance(Context context, WorkerParameters workerParameters,
      Provider<DataManager> dataManager, Provider<MailAppAnalytics> analytics,
      Provider<ConfigurationRepository> configurationRepository,
      SafetyDependenciesProvider provider) {
    // The argument order follows the constructor: context, parameters, the three providers, then
    // the resolved safety dependencies.
    return new SendAllPongRequestWorker(context, workerParameters, dataManager, analytics, configurationRepository, provider);
  }
}

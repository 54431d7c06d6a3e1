/*
 * Holds the providers for the worker's injected dependencies and builds a new worker from them on
 * each get call, together with the context and parameters WorkManager passes. The data manager and
 * analytics stay providers and are passed on unresolved, while the safety dependencies provider is
 * resolved at each get.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.utils.SafetyDependenciesProvider;

/**
 * Creates PushTokenCheckWorker with its injected dependencies and the context and parameters WorkManager gives.
 */
@DaggerGenerated
public final class PushTokenCheckWorker_Factory {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<SafetyDependenciesProvider> providerProvider;

  public PushTokenCheckWorker_Factory(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> providerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.providerProvider = providerProvider;
  }

  /**
   * providerProvider.get() runs once per worker creation, so each worker takes whatever instance
   * that provider returns at that moment.
   */
  public PushTokenCheckWorker get(Context context, WorkerParameters workerParameters) {
    return newInstance(context, workerParameters, dataManagerProvider, analyticsProvider, providerProvider.get());
  }

  /**
   * create only wraps the providers; nothing is resolved until get is called.
   */
  public static PushTokenCheckWorker_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> providerProvider) {
    return new PushTokenCheckWorker_Factory(dataManagerProvider, analyticsProvider, providerProvider);
  }

  /**
   * newInstance bypasses this factory's providers, so callers pass the resolved
   * SafetyDependenciesProvider themselves.
   */
  public static PushTokenCheckWorker newInstance(Context context, WorkerParameters workerParameters,
      Provider<DataManager> dataManager, Provider<MailAppAnalytics> analytics,
      SafetyDependenciesProvider provider) {
    return new PushTokenCheckWorker(context, workerParameters, dataManager, analytics, provider);
  }
}

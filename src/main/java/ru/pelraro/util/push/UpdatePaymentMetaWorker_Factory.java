/*
 * Holds providers for the payment worker's dependencies and creates a worker for each context and
 * parameters pair from WorkManager. The DataManager and analytics providers reach the worker
 * unresolved, so resolving them is left to the worker. The safety dependency is taken out of its
 * provider with get() at each construction.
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
 * Creates UpdatePaymentMetaWorker with its injected dependencies and the context and parameters WorkManager gives.
 */
@DaggerGenerated
public final class UpdatePaymentMetaWorker_Factory {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  /**
   * This is a provider whose get() yields the SafetyDependenciesProvider object that the worker's
   * constructor takes.
   */
  private final Provider<SafetyDependenciesProvider> providerProvider;

  public UpdatePaymentMetaWorker_Factory(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> providerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.providerProvider = providerProvider;
  }

  public UpdatePaymentMetaWorker get(Context context, WorkerParameters workerParameters) {
    // Every call creates a separate worker; only the safety dependency is resolved here, and the
    // other two providers pass through unchanged.
    return newInstance(context, workerParameters, dataManagerProvider, analyticsProvider, providerProvider.get());
  }

  public static UpdatePaymentMetaWorker_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> providerProvider) {
    return new UpdatePaymentMetaWorker_Factory(dataManagerProvider, analyticsProvider, providerProvider);
  }

  public static UpdatePaymentMetaWorker newInstance(Context context, WorkerParameters workerParameters,
      Provider<DataManager> dataManager, Provider<MailAppAnalytics> analytics,
      SafetyDependenciesProvider provider) {
    return new UpdatePaymentMetaWorker(context, workerParameters, dataManager, analytics, provider);
  }
}
